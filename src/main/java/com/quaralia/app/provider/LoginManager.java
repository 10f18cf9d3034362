/*
 * Handles login-related calls by forwarding them to plugin services or the app API, each gated by
 * whether a module is enabled in AppConfig. When the needed module is off, the request is skipped
 * and the callback gets onResponse(null), so callers carry on as if it had succeeded. The login id
 * and the IM plugin name are fixed when the object is built; logout clears the user info and the
 * login id.
 */
package com.quaralia.app.provider;

import android.content.Context;

import com.quaralia.app.api.AppApi;
import com.quaralia.app.jump.JumpManager;
import com.quaralia.app.contact.ApiClient;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.observer.BaseDataObserver;
import com.quaralia.core.net.retry.RetryTransformers;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

public class LoginManager implements ApiClient {

    private String loginId;
    private String imType;

    public LoginManager() {
        // The login id is read once here, and logout() clears it.
        loginId = AppConfig.getInstance().getUserInfo().optString("loginid");
        // qim takes precedence over ccim. With neither enabled, imType stays null and loginIm()
        // reports success without an IM login.
        if (AppConfig.getInstance().isModuleEnabled("qim")) {
            imType = "qim";
        } else if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            imType = "ccim";
        }
    }

    @Override
    public void requestToken(Context context, String account, String pwd, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        // Without the sso module no token is requested, and the callback receives null data.
        if (AppConfig.getInstance().isModuleEnabled("sso")) {
            Map<String, String> map = new HashMap<>();
            // The caller's params are copied into a new map, so that map is left unchanged and the
            // four fixed keys below overwrite any entries with the same names.
            if (params != null) {
                map.putAll(params);
            }
            map.put("loginid", account);
            map.put("password", pwd);
            map.put("encrypttype", "2");
            map.put("method", "getToken");
            // The callback is passed straight through, so the plugin's response reaches the caller
            // as is.
            PluginManager.getInstance().callService(context, "sso.provider.serverOperation", map, callback);
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }

    @Override
    public void logout() {
        AppConfig.getInstance().setUserInfo(null);
        AppConfig.getInstance().logout();
        loginId = "";
    }

    @Override
    public String getLoginId() {
        return loginId;
    }

    @Override
    public void disconnectMessageDb() {
        // The pending jump is cleared whether or not the message module is enabled.
        JumpManager.clearJump();
        if (AppConfig.getInstance().isModuleEnabled("message")) {
            Map<String, String> param = new HashMap<>();
            param.put("method", "disconnectDb");
            // A null callback is passed, so the outcome is not reported; the application context
            // is used because no caller context is available here.
            PluginManager.getInstance().callService(ImageOptions.getApplication(), "message.provider.localOperation", param, null);
        }
    }

    @Override
    public void loadUserInfo(Context context, ResponseCallback<JsonObject> callback) {
        if (AppConfig.getInstance().isModuleEnabled("contact")) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "getUserInfo");
            PluginManager.getInstance().callService(context, "contact.provider.serverOperation", map, callback);
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }

    @Override
    public void loginIm(Context context, String account, String pwd, ResponseCallback<JsonObject> callback) {
        if (imType != null) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "login");
            map.put("loginid", account);
            map.put("password", pwd);
            // imType doubles as the plugin name, so it selects which IM plugin handles the login.
            PluginManager.getInstance().callPluginService(context, imType, "provider", "serverOperation", map, callback);
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }

    @Override
    public void checkUser(Context context, String loginId, String userGuid, String displayName, ResponseCallback callback) {
        AppApi.checkUser(displayName).compose(RetryTransformers.defaultTransformer()).subscribe(new BaseDataObserver<JsonObject>() {

            @Override
            protected void handleData(JsonObject data) {
                if (callback != null) {
                    // Parsing and the version update run only when a callback is given.
                    int code = data.get("code").getAsInt();
                    String desc = data.get("desc").getAsString();
                    // Falls back to "0" when version is missing or is an object, an array or JSON
                    // null.
                    String platformversion = data.has("version") && data.get("version") instanceof JsonPrimitive ? data.get("version").getAsString() : "0";
                    AppConfig.getInstance().setPlatformVersion(platformversion);
                    CacheUtil.putString("key_PlatformVersion", platformversion);
                    // These four codes go to onFailure with the full response and every other code
                    // goes to onResponse; the version is stored before either call.
                    if (code == 1001 || code == 1002 || code == 1003 || code == 1009) {
                        callback.onFailure(code, desc, data);
                    } else {
                        callback.onResponse(data);
                    }
                }
            }

            @Override
            protected void handleFailure(int code, String msg, JsonObject error) {
                if (callback != null) {
                    // The error body is not forwarded; only the code and message are.
                    callback.onFailure(code, msg, null);
                }
            }
        });
    }

}
