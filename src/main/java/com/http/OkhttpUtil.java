/*
 * Sends HTTP requests asynchronously on one shared OkHttpClient and hands each result to the main
 * thread through one shared Handler. okHttpPost builds a form body and okHttpGet builds a query
 * string. Both then pass the request to request, which enqueues the call and posts either the
 * failure or the fully read body to the callback.
 */
package com.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous form POST and query GET; the callback runs on the main thread.
 */
public class OkhttpUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void okHttpPost(String url, Map<String, String> paramsMap, CallBackUtil.CallBackString callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            // String.valueOf turns a null value into the text "null" instead of failing.
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        request(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    public static void okHttpGet(String url, Map<String, String> paramsMap, CallBackUtil.CallBackString callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url; the builder
        // percent-encodes each query name and value.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        request(new Request.Builder().url(builder.build()).build(), callBack);
    }

    private static void request(Request request, final CallBackUtil.CallBackString callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread before posting, so no network reading
                // happens on the main thread; responses with any status code arrive here.
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callBack.onResponse(body);
                        } catch (org.json.JSONException e) {
                            Log.e("OkhttpUtil", "response error", e);
                        }
                    }
                });
            }
        });
    }
}
