package com.quaralia.app.contact;

import android.content.Context;

import com.quaralia.core.net.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 请求类
 */
public interface ApiClient {
    void login(Context context, ResponseCallback<JsonObject> callback);
    /**
     * upload takes a URL and two file paths, and its callback is raw, unlike those of load and
     * post.
     */
    void upload(Context context,String url, String filePath, String filePath2, ResponseCallback callback);
    void post(Context context,String url, String currentDir, ResponseCallback<JsonObject> callback);
    /**
     * final on headers2 and callback is not part of the contract and does not bind
     * implementations.
     */
    void request(Context context,String url2,String method, final Map<String, String> headers2, final ResponseCallback<JsonObject> callback);
    void cancel();
    void close();
    String getUrl();
}
