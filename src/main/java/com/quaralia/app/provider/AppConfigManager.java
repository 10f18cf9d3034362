/*
 * Keeps the app's server configuration in the local cache and runs the startup checks the login
 * session needs. The constructor reads the last saved platform URL and app key and builds the
 * config request. loadAppConfig compares those saved values with the current AppConfig and clears
 * the user's session if either changed. It then fetches the parameters, caches each common
 * parameter, removes cached keys the server no longer sends, and saves the new URL and key for the
 * next comparison. checkLogin and uploadCrashLogs send their own requests and share no state with
 * the config path.
 */
package com.quaralia.app.provider;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.api.AppApi;
import com.quaralia.app.jump.JumpManager;
import com.quaralia.app.contact.LoginSession;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.observer.BaseDataObserver;
import com.quaralia.core.net.retry.RetryTransformers;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AppConfigManager implements LoginSession {

    /**
     * Assigned only in the constructor and reused by every loadAppConfig call; if it is null,
     * loadAppConfig reports failure with code -1.
     */
    private io.reactivex.Observable<BaseData<JsonObject>> initObservable;
    private String jumpUrl;
    private String platformUrl;
    private String appKey;

    /**
     * Cache key for the semicolon-joined names of the last received common parameters, so that
     * names the server later drops can be removed from the cache.
     */
    private static String platformKeysKey = "Platform_Keys";

    public AppConfigManager(PageControl page) {
        platformUrl = CacheUtil.getString("key_PlatformURL");
        appKey = CacheUtil.getString("key_AppKey");
        initObservable = AppApi.getAppParams();
        loadLocalConfig();
    }

    /**
     * Called by the constructor, after a session reset and after each successful config load, so
     * jumpUrl follows whatever the cache currently holds.
     */
    public void loadLocalConfig() {
        jumpUrl = CacheUtil.getString("app-init-jump-url");
    }

    @Override
    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public boolean isLoggedIn() {
        return AppConfig.getInstance().isLoggedIn();
    }

    @Override
    public void loadAppConfig(Context context, ResponseCallback callback) {
        // && binds tighter than ||, so the reset runs when the saved URL is non-empty and differs
        // from the current one, or the saved key is non-empty and differs; empty saved values
        // never trigger it.
        if (!TextUtils.isEmpty(platformUrl) && !platformUrl.equals(AppConfig.getInstance().getPlatformUrl()) || !TextUtils.isEmpty(appKey) && !appKey.equals(AppConfig.getInstance().getAppKey())) {
            // Any pending jump is released before the session is cleared, so it is not carried
            // over to the changed platform.
            JumpManager jumpManager = JumpManager.getInstance();
            if (jumpManager != null) {
                jumpManager.release();
            }

            AppConfig.getInstance().resetPrivacyAgreement();
            AppConfig.getInstance().logout();
            AppConfig.getInstance().setUserInfo(null);
            AppConfig.getInstance().setUserPwd("");
            AppConfig.getInstance().setLoggedIn(false);

            loadLocalConfig();
        }
        if (initObservable == null) {
            callback.onFailure(-1, null, null);
            return;
        }

        initObservable.compose(RetryTransformers.defaultTransformer()).subscribe(new BaseDataObserver<JsonObject>() {
            @Override
            protected void handleData(JsonObject data) {
                // With null data nothing is cached and the callback reports a failure.
                if (data == null) { callback.onFailure(-1, null, null); return; }
                //原始key-value保存更新
                if (data.has("commonparams")) {
                    String keys = "";
                    JsonObject commonParams = data.get("commonparams").getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : commonParams.entrySet()) {
                        String key = entry.getKey();
                        // A JSON null is stored as an empty string; every other value goes through
                        // getAsString.
                        String value = entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString();
                        if (TextUtils.equals("app-init-jump-url", key) && !TextUtils.isEmpty(value)) {
                            JumpManager.prepareJump();
                        }
                        CacheUtil.putString(key, value);
                        // Builds a list such as "a;b;" in server order; it is compared with the
                        // saved list as a whole string, so a change of order alone also counts as
                        // a change.
                        keys += key + ";";
                    }
                    String serverKeys = CacheUtil.getString(platformKeysKey);
                    List<String> list = Arrays.asList(keys.split(";"));
                    if (!TextUtils.equals(serverKeys, keys)) {
                        // Example: saved "a;b;c;" and new "a;c;d;" leave b as the only name
                        // missing from the new list, so only b is removed from the cache before
                        // the new list is saved.
                        String[] arr = serverKeys.split(";");
                        for (int i = 0; i < arr.length; i++) {
                            if (!list.contains(arr[i])) {
                                CacheUtil.remove(arr[i]);
                            }
                        }
                        CacheUtil.putString(platformKeysKey, keys);
                    }

                    // Called only after every common parameter is cached and stale ones removed.
                    AppConfig.getInstance().loadConfig();
                }
                if (data.has("entermenuparams")) {
                    // Stored as the raw JSON text of the element, not as parsed values.
                    String entermenuparams = data.get("entermenuparams").toString();
                    CacheUtil.putString("entermenuparams", entermenuparams);
                }
                // Saving the current URL and key makes them the baseline for the change check at
                // the top of the next loadAppConfig call.
                platformUrl = AppConfig.getInstance().getPlatformUrl();
                appKey = AppConfig.getInstance().getAppKey();
                CacheUtil.putString("key_PlatformURL", platformUrl);
                CacheUtil.putString("key_AppKey", appKey);

                // Picks up a new app-init-jump-url written in the loop above.
                loadLocalConfig();

                callback.onResponse(null);
            }

            @Override
            protected void handleFailure(int code, String msg, JsonObject error) {
                callback.onFailure(code, msg, error);
            }

            @Override
            protected String getRequestTag() {
                return "getconfig";
            }
        });
    }

    @Override
    public void checkLogin(@Nullable ResponseCallback callback) {
        // A resource id of 0 means the string was not found, and it is treated like an empty
        // supported version.
        int resId = ResManager.getStringInt("mobile_version_support");
        String support = resId == 0 ? "" : ImageOptions.getApplication().getString(resId);
        if (TextUtils.isEmpty(support)) {
            //若支持版本为空，跳过客户端版本校验
            if (callback != null) {
                callback.onResponse(null);
            }
            return;
        }
        AppApi.checkMobileVersion(support).compose(RetryTransformers.defaultTransformer()).subscribe(new BaseDataObserver<JsonObject>() {

            @Override
            protected void handleData(@Nullable JsonObject data) {
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            protected void handleFailure(int code, String msg, JsonObject error) {
                if (callback != null) {
                    // The error body is dropped; only the code and message reach the caller.
                    callback.onFailure(code, msg, null);
                }
            }
        });
    }

    @Override
    public void uploadCrashLogs(Context context) {
        List<Map<String, String>> logs = CacheUtil.getCrashLogs();
        // Each log goes in its own request. The loop stops at the first entry without a time or
        // log text, so later entries are not sent in this call.
        for (int i = 0; i < logs.size(); i++) {
            Map<String, String> crashLog = logs.get(i);
            if (TextUtils.isEmpty(crashLog.get("time")) || TextUtils.isEmpty(crashLog.get("log"))) { break; }
            AppApi.uploadCrashLog(crashLog).compose(RetryTransformers.defaultTransformer()).subscribe(new BaseDataObserver<JsonObject>() {

                @Override
                protected void handleData(JsonObject data) {
                    // The log's time value is the key for removing it from the cache. The Crash
                    // directory under the external root is deleted after both success and failure.
                    CacheUtil.removeCrashLog(crashLog.get("time"));
                    FileUtil.deleteFile(new File(CacheDirectory.getExternalRootPath() + "Crash/"));
                }

                @Override
                protected void handleFailure(int code, String msg, JsonObject error) {
                    FileUtil.deleteFile(new File(CacheDirectory.getExternalRootPath() + "Crash/"));
                }
            });
        }
    }

}
