/*
 * Requests the count of pending items from the business service, using the server address from the
 * caller or, if none is given, from AppConfig.
 */
package com.quaralia.app.api;

import android.text.TextUtils;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.AuthHeaders;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class WaitHandleApi
{


    /**
     * Empty or null input falls back to AppConfig's business REST URL, and a trailing slash is
     * added when missing. A null URL is returned unchanged.
     */
    public static String resolveBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = AppConfig.getInstance().getBusinessRestUrl();
        }
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        return baseUrl;
    }



    /**
     * getWaitHandleCount
     * 功能描述 : 获取待办数量
     *
     * @param baseUrl 服务地址，为空时使用业务地址
     * @param types 类型
     */
    public static Call<ResponseBody> getWaitHandleCount(String baseUrl, String types) {
        // Returns null if no service is created. The typestr JSON is sent as the single 'params'
        // field.
        WaitHandleService appService = AuthHeaders.createService(resolveBaseUrl(baseUrl), WaitHandleService.class);
        if (appService == null) {
            return null;
        }
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("typestr", types);
        return appService.getWaitHandleCount(paramsJson.toString());
    }
}
