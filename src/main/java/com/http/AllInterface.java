/*
 * Posts a phone number, area code and language as a signed request, then maps the server's reply
 * to one string: the response data on success, or a status code string otherwise.
 */
package com.http;

import com.alibaba.fastjson.JSONObject;
import com.util.Signature;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AllInterface {


    //更换手机号
    public static String UpdatePhone(String phone, String phone_area_code,String lang) {
        // A one-element array lets the anonymous callback assign the result, since captured locals
        // must be effectively final.
        final String [] result = {null};
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", phone);
        paramsMap.put("phone_area_code", phone_area_code);
        paramsMap.put("lang", lang);
        paramsMap.put("type", "4");
        // The signature is computed over the four entries above, so they must be added before it.
        paramsMap.put("sign", Signature.getSign(paramsMap));
        OkhttpUtil.okHttpPost(AllHttp.GETMOBILECODE, paramsMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Transport failures are reported as "500".
                result[0] = "500";
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsons = JSONObject.parseObject(response);
                Integer status = jsons.getInteger("status");
                // Statuses other than 1, -1 and 0 leave the result at its initial null.
                if (status == 1){
                    String data = jsons.getString("data");
                    result[0] = data;
                }else if (status == -1){
                    result[0] = "-1";
                }else if (status == 0){
                    result[0] = "0";
                }
            }
        });
        return result[0];
    }


}
