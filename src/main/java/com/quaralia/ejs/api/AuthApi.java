/*
 * Bridges login and token queries for web pages under the name "auth". getAuthCode and getToken go
 * through PluginManager.callService, and refreshToken does too when the sso module is enabled;
 * each answers the page from inside the asynchronous ResponseCallback. getUserInfo reads AppConfig
 * directly. logoutUserWithAlert clears the login flag in AppConfig and then shows a dialog,
 * reporting success without waiting for it.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.app.AppConfig;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 授权登录信息
 */
public class AuthApi implements IBridgeImpl {
    public static String RegisterName = "auth";

    public static void getAuthCode(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        if (AppConfig.getInstance().isLoggedIn()) {
            String loginid = AppConfig.getInstance().getUserInfo().optString("loginid");
            String timestamp = "" + System.currentTimeMillis();
            // The plaintext joins the login id, the current milliseconds and a random UUID with
            // "&", as in "u1&<millis>&<uuid>", so the text sent for encryption differs on each
            // call.
            String plainText = loginid + "&" + timestamp + "&" + UUID.randomUUID().toString();
            Map<String, String> data = new HashMap<>();
            data.put("method", "encryptSM2");
            data.put("plaintext", plainText);
            PluginManager.getInstance().callService(view.getContext(), "sm.provider.operation", data, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    // The encrypted value is read from the reply's "result" field and handed to
                    // the page as authCode.
                    String authCode = result.get("result").getAsString();
                    Map<String, Object> resultData = new HashMap<>();
                    resultData.put("authCode", authCode);
                    callback.applySuccess(resultData);
                }

                @Override
                public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject result) {
                    callback.applyFail(errorMsg);
                }
            });
        } else {
            callback.applyFail("未登录");
        }
    }

    public static void getToken(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        // Reads the stored token through the sso plugin's local operation; no login check is made
        // here.
        Map<String, String> data = new HashMap<>(1);
        data.put("method", "getLatestToken");
        PluginManager.getInstance().callService(host.getPageControl().getActivity(), "sso.provider.localOperation", data,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(@Nullable JsonObject result) {
                        if (result != null) {
                            try {
                                // If access_token is missing, get returns null. The resulting
                                // exception is caught below and turned into a failure.
                                Map<String, Object> data = new HashMap<>();
                                data.put("access_token", result.get("access_token").getAsString());
                                callback.applySuccess(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Failures on this path call onFailure directly with code -1, so
                                // the page sees the same applyFail as it would for a service
                                // error.
                                onFailure(-1, e.getMessage(), result);
                            }
                        } else {
                            onFailure(-1, "", null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject result) {
                        callback.applyFail(errorMsg);
                    }
                });
    }

    public static void getUserInfo(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        // The user info JSON is sent as a string, so the page has to parse it itself.
        resultMap.put("userInfo", AppConfig.getInstance().getUserInfo().toString());
        callback.applySuccess(resultMap);
    }

    public static void logoutUserWithAlert(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        String title = params.optString("title");
        String message = params.optString("message");
        Activity activity = host.getPageControl().getActivity();
        // The flag is cleared before the dialog shows, so the login state is already off even if
        // the dialog is never confirmed. quitLogin runs only from the dialog's click. When the
        // user is not logged in, no dialog appears.
        if (AppConfig.getInstance().isLoggedIn()) {
            AppConfig.getInstance().setLoggedIn(false);

            DialogUtil.show(activity, title, message, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    FrmApplication.getInstance().quitLogin(activity);
                }
            });
        }

        // Success is reported at once, before the user answers the dialog, and also when no dialog
        // was shown.
        callback.applySuccess("success");
    }

    public static void refreshToken(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        // Both flags default to "1" and are forwarded under the lowercase keys isautologout and
        // isforce.
        String isAutoLogout = params.optString("isAutoLogout", "1");
        String isForce = params.optString("isForce", "1");
        if (AppConfig.getInstance().isModuleEnabled("sso")) {
            Map<String, String> data = new HashMap<>();
            data.put("method", "refreshToken");
            data.put("isautologout", isAutoLogout);
            data.put("isforce", isForce);
            PluginManager.getInstance().callService(host.getPageControl().getContext(), "sso.provider.serverOperation", data,
                    new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject result) {
                            Map<String, Object> resultData = new HashMap<>();
                            // The service reply itself is ignored. The returned token is read from
                            // AppConfig once the service reports success.
                            resultData.put("access_token", AppConfig.getInstance().getUserToken().optString("access_token"));
                            callback.applySuccess(resultData);
                        }

                        @Override
                        public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject result) {
                            callback.applyFail(errorMsg);
                        }
                    });
        } else {
            callback.applyFail("sso组件未启用");
        }
    }
}
