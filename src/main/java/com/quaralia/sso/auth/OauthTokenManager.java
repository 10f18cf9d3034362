/*
 * Obtains and refreshes OAuth tokens through the Rx request layer, overriding login, refresh,
 * user-info and access-info calls of TokenManagerBase while reusing its shared state: the waiter
 * queues, dispatchers, pendingCallbacks, retryCount, refreshOnUnauthorized and saveToken. login
 * and refreshToken queue their callback, then start sendOauthRequest only when no request of the
 * same type is pending. On completion, the dispatcher callback hands one result to every queued
 * caller. The base constructor runs first and loads config and any stored token, then this
 * constructor registers the REST base URL.
 */
package com.quaralia.sso.auth;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.config.ConfigUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.config.RestConfig;
import com.quaralia.core.net.observer.BaseDataObserver;
import com.quaralia.core.net.observer.CallbackDataObserver;
import com.quaralia.core.net.retry.RetryTransformers;
import com.quaralia.core.util.security.CryptoUtil;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.sso.rx.RxAuthRequests;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 授权认证管理类
 */
public class OauthTokenManager extends TokenManagerBase {
    
    /**
     * Singleton kept apart from TokenManagerBase.instance, so the two getInstance methods return
     * different objects with separate queues and tokens.
     */
    private static OauthTokenManager oauthInstance;
    
    protected OauthTokenManager() {
        
        // A value such as "a/b" is stored as "a/b/". A null value is left null and still put into
        // RestConfig.
        String oauthresturl = ConfigUtil.getConfigValue("oauth-rest-url");
        if(oauthresturl!=null&&!oauthresturl.endsWith("/")) {
            oauthresturl+="/";
        }
        RestConfig.getInstance().putParam("oauth-rest-url", oauthresturl);
    }
    
    /**
     * reset drops the queued waiters and both dispatchers, so the next getInstance builds a fresh
     * object and the base constructor reloads the stored token.
     */
    public static synchronized void destroy() {
        if (null != oauthInstance) {
            oauthInstance.reset();
            oauthInstance = null;
        }
    }
    
    public static OauthTokenManager getInstance() {
        if (null == oauthInstance) {
            synchronized (OauthTokenManager.class) {
                if (null == oauthInstance) {
                    oauthInstance = new OauthTokenManager();
                }
            }
        }
        return oauthInstance;
    }
    
    /**
     * Every caller is queued in loginWaiters. While a login is in flight, the call only queues.
     * The shared loginCallback later delivers one result to everyone queued.
     */
    @Override
    public void login(Context context, final String  loginid, final String password, String logintype,
        final ResponseCallback<JsonObject> callback) {
        // A null callback is not queued, but the call can still start a request.
        if (null != callback) {
            loginWaiters.offer(callback);
        }
        // The dispatcher is created once, bound to loginWaiters, and lives until reset clears it.
        if (null == loginCallback) {
            synchronized (this) {
                if (null == loginCallback) {
                    loginCallback = createDispatchCallback(loginWaiters);
                }
            }
        }
        synchronized (this) {
            // isRequesting only sees loginCallback after sendOauthRequest has added it to
            // pendingCallbacks.
            if (!isRequesting(loginCallback)) {
                lastCallback = loginCallback;
                // An empty loginid falls back to the "loginid" field of the stored user info.
                final String loginId = !TextUtils.isEmpty(loginid) ? loginid :
                    AppConfig.getInstance().getUserInfo().optString("loginid");
                // Types "0" and "1" send the password as given or after CryptoUtil.encrypt. Any
                // other value, null included, goes through the SM2 plugin route. The base class
                // instead treats "2" as SM2 and everything else as CryptoUtil.
                if (TextUtils.equals("0", logintype)) {//明文密码登录
                    sendOauthRequest(loginId, password, false, loginCallback);
                } else if (TextUtils.equals("1", logintype)) {
                    String encryPswd = CryptoUtil.encrypt(password);
                    sendOauthRequest(loginId, encryPswd, false, loginCallback);
                }
                else{//SM2加密的密码登录
                    Map<String, String> smparams = new HashMap<>();
                    smparams.put("method", "encryptSM2");
                    smparams.put("plaintext", password);
                    // When no public key is configured, "pubk" is left out of the plugin
                    // parameters.
                    String publickey= ConfigUtil.getConfigValue("sm2-public-key");
                    if(!TextUtils.isEmpty(publickey)) {
                        smparams.put("pubk", publickey);
                    }
                    PluginManager.getInstance().route(context, "sm.provider.operation", smparams, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject s) {
                            // The plugin response must carry the ciphertext as a string under
                            // "result".
                            String encryPswd = s.get("result").getAsString();
                            sendOauthRequest(loginId, encryPswd, false, loginCallback);
                        }
                        
                        @Override
                        public void onFailure(int errorCode, @Nullable String errorText, @Nullable JsonObject errorData) {
                            // No request was sent, so every queued login waiter gets code 0 with
                            // the encryption-failure text.
                            loginCallback.onFailure(0, "密码加密失败", null);
                        }
                    });
                }
                
            }
        }
    }
    
    @Override
    public void fetchUserInfo(ResponseCallback<JsonObject> callback) {
        // The user-info call uses the one-time-password request with the default retry
        // transformer, and CallbackDataObserver passes its result to callback.
        RxAuthRequests.getOneTimePassword()
            .compose(RetryTransformers.defaultTransformer())
            .subscribe(new CallbackDataObserver(callback));
    }
    
    /**
     * Used by sendOauthRequest for a 401 during a refresh whose caller asked for relogin handling.
     */
    protected synchronized void handleUnauthorized() {
        showReloginDialog();
    }
    
    @Override
    public void refreshToken(boolean bFetchTokenOnUnauthor,ResponseCallback<JsonObject> callback) {
        if (null != callback) {
            refreshWaiters.offer(callback);
        }
        if (null == refreshCallback) {
            synchronized (this) {
                if (null == refreshCallback) {
                    refreshCallback = createDispatchCallback(refreshWaiters);
                }
            }
        }
        synchronized (this) {
            if (!isRequesting(refreshCallback)) {
                lastCallback = refreshCallback;
                // The flag is set only when a request actually starts, so a queued caller's flag
                // is ignored.
                refreshOnUnauthorized = bFetchTokenOnUnauthor;
                // A refresh sends the same password request with empty credentials and refresh set
                // to true.
                sendOauthRequest("", "", true, refreshCallback);
            }
        }
    }
    
    @Override
    public void fetchAccessInfo(ResponseCallback<JsonObject> callback) {
        // Uses RetryTransformers.transformer(false) rather than the default transformer that the
        // other calls use.
        RxAuthRequests.cancelAuthorize(config)
            .compose(RetryTransformers.transformer(false))
            .subscribe(new CallbackDataObserver(callback));
    }
    
    /**
     * 请求Token
     */
    protected void sendOauthRequest(final String username, final String password, final boolean refresh,
        final ResponseCallback<JsonObject> callback) {
        // Set before the request starts, so calls of the same type that arrive meanwhile only
        // queue their callbacks.
        pendingCallbacks.add(callback);
        RxAuthRequests.loginWithPassword(config, username, password, extraParams).compose(RetryTransformers.defaultTransformer())
            .subscribe(new BaseDataObserver<JsonObject>() {
                @Override
                protected void handleData(JsonObject jsonObject) {
                    // The entry is removed before callbacks run, so a waiter that calls login or
                    // refreshToken again starts a new request instead of being queued.
                    pendingCallbacks.remove(callback);
                    try {
                        saveToken(jsonObject);
                        if (null != callback) {
                            callback.onResponse(jsonObject);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                @Override
                protected void handleFailure(int code, String errorText, JsonObject errorData) {
                    // Removed first so that the retry path's refreshToken call is not treated as
                    // already in flight.
                    pendingCallbacks.remove(callback);
                    // A 401 opens the relogin dialog only when the current refresh asked for it,
                    // and the waiters still get the failure. Otherwise it falls through to the
                    // retry and failure paths below.
                    if (401 == code && refresh && refreshOnUnauthorized) {
                        //鉴权失败，弹出对话框要求重新登录
                        handleUnauthorized();
                        if (null != callback) {
                            callback.onFailure(0, errorText, null);
                        }
                        return;
                    }
                    if (refresh) {
                        // Up to three retries happen while the network type is not -1, sharing
                        // retryCount with the base class. After three failed retries the count
                        // reaches 0. The next failure resets it to 3 and reports the failure. The
                        // dispatcher itself is passed as the retry's callback.
                        if (retryCount >= 1 && DeviceUtil.getNetworkType(FrmApplication.getInstance()) !=
                            -1) {
                            retryCount--;
                            refreshToken(refreshOnUnauthorized,callback);
                            return;
                        }
                        else {
                            retryCount = 3;
                        }
                    }
                    // The server code is not passed on; waiters always see 0 with the error text.
                    if (null != callback) {
                        callback.onFailure(0, errorText, null);
                    }
                }
            });
    }
}
