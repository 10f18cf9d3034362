package com.quaralia.app.contact;

import android.content.Context;

import com.quaralia.core.net.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 请求类
 */
public interface ApiClient {
    void loadUserInfo(Context context, ResponseCallback<JsonObject> callback);
    /**
     * checkUser takes the login id, user guid and display name, and its callback is raw, unlike
     * those of loadUserInfo and loginIm.
     */
    void checkUser(Context context,String loginId, String userGuid, String displayName, ResponseCallback callback);
    void loginIm(Context context,String account, String pwd, ResponseCallback<JsonObject> callback);
    /**
     * final on params and callback is not part of the contract and does not bind
     * implementations.
     */
    void requestToken(Context context,String account,String pwd, final Map<String, String> params, final ResponseCallback<JsonObject> callback);
    void logout();
    void disconnectMessageDb();
    String getLoginId();
}
