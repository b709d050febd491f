package com.http;

import okhttp3.Call;

/**
 * Callbacks of OkhttpUtil, run on the main thread.
 */
public class CallBackUtil {

    public static abstract class CallBackString {
        public abstract void onFailure(Call call, Exception e);

        public abstract void onResponse(String response) throws org.json.JSONException;
    }
}
