/*
 * Keeps home page state and routes its server operations. The constructor reads the login flag
 * from the intent and picks the IM and SSO plugin types from the enabled modules. After that,
 * login, token refresh and user info are sent through PluginManager, and checkUser calls AppApi
 * directly. The saved page list and page index are stored by savePages and returned unchanged by
 * the getters.
 */
package com.quaralia.app.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.api.AppApi;
import com.quaralia.app.bean.MainPageBean;
import com.quaralia.app.contact.MainPageModel;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.observer.BaseDataObserver;
import com.quaralia.core.net.retry.RetryTransformers;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagePresenter implements MainPageModel {

    private boolean fromLogin = false;
    private boolean firstCheck = true;
    private int pageIndex = 0;

    private String imType;
    private String ssoType;
    private List<MainPageBean> pageList;


    public HomePagePresenter(Intent intent) {
        if (intent != null && intent.hasExtra("fromLogin")) {
            // Only an int extra equal to 1 counts as coming from login; a missing extra leaves it
            // false.
            fromLogin = 1 == intent.getIntExtra("fromLogin", 0);
        }
        // The first enabled module wins, in the order qim, fastmsg, ccim; with none enabled imType
        // stays null.
        if (AppConfig.getInstance().isModuleEnabled("qim")) {
            imType = "qim";
        } else if (AppConfig.getInstance().isModuleEnabled("fastmsg")) {
            imType = "fastmsg";
        } else if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            imType = "ccim";
        }
        if (AppConfig.getInstance().isModuleEnabled("sso")) {
            ssoType = "sso";
        }
    }

    @Override
    public boolean isFromLogin() {
        return fromLogin;
    }

    @Override
    public boolean consumeFirstCheck() {
        // Returns true only on the first call for each instance, and false on every call after
        // that.
        if (firstCheck) {
            firstCheck = false;
            return true;
        }
        return false;
    }

    @Override
    public void loginIm(Context context, ResponseCallback callback) {
        // With no IM module nothing is invoked and the callback is never called.
        if (!TextUtils.isEmpty(imType)) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "login");
            PluginManager.getInstance().invoke(context, imType, "provider", "serverOperation", params, callback);
        }
    }

    @Override
    public void savePages(List<MainPageBean> pages, int pageIndex) {
        this.pageList = pages;
        this.pageIndex = pageIndex;
    }

    @Override
    public List<MainPageBean> getPages() {
        return pageList;
    }


    @Override
    public void checkUser(Context context, final ResponseCallback callback) {
        // The check uses the displayname from the cached user info.
        AppApi.checkUser(AppConfig.getInstance().getUserInfo().optString("displayname"))
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject response) {
                        if (callback != null) {
                            int code = response.get("code").getAsInt();
                            String desc = response.get("desc").getAsString();
                            String platFormVersion;
                            // The version is kept only when it is a JSON primitive, otherwise "0"
                            // is used. It is stored in config and cache only when a callback is
                            // present, before the result is passed on.
                            if (response.has("version") && response.get("version") instanceof JsonPrimitive) {
                                platFormVersion = response.get("version").getAsString();
                            } else {
                                platFormVersion = "0";
                            }
                            AppConfig.getInstance().setPlatformVersion(platFormVersion);
                            CacheUtil.putString("key_PlatformVersion", platFormVersion);
                            // Codes 1001, 1002 and 1003 go to onFailure; any other code, including
                            // an unexpected one, goes to onResponse.
                            if (code == 1001 || code == 1002 || code == 1003) {
                                callback.onFailure(code, desc, response);
                            } else {
                                callback.onResponse(response);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String desc, JsonObject response) {
                        if (callback != null) {
                            // A failed request is reported through onResponse with the failure
                            // body, not through onFailure.
                            callback.onResponse(response);
                        }
                    }
                });
    }

    @Override
    public void refreshToken(Context context, ResponseCallback callback) {
        if (TextUtils.isEmpty(ssoType)) {
            if (callback != null) {
                // Without SSO the callback still gets onResponse(null), so the caller's flow goes
                // on.
                callback.onResponse(null);
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("method", "refreshToken");
            PluginManager.getInstance().invoke(context, ssoType, "provider", "serverOperation", params, callback);
        }
    }

    @Override
    public void loadUserInfo(Context context, ResponseCallback<JsonObject> callback) {
        if (AppConfig.getInstance().isModuleEnabled("contact")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "getUserInfo");
            // The target is given as one dotted address string, unlike the separate module,
            // provider and method arguments used elsewhere.
            PluginManager.getInstance().invoke(context,
                    "contact.provider.serverOperation", params,
                    callback);
        } else if (callback != null) {
            callback.onResponse(null);
        }
    }

    @Override
    public int getPageIndex() {
        // Stays 0 until savePages is called.
        return pageIndex;
    }

}
