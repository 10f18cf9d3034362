/*
 * Holds a user's OAuth token and the requests that obtain it. The constructor reads client config
 * and any stored token. login and refreshToken put concurrent callers into waiter queues. A
 * dispatcher callback drains a queue when its request ends, and pendingCallbacks marks which
 * request types are in flight. sendRequest runs the retrofit call and checks the status envelope.
 * On success, saveToken computes an absolute expiry and persists the token. fetchToken returns a
 * usable token on a dedicated thread and blocks on a refresh when the token has expired. A 401
 * during a refresh goes to handle401 and the relogin dialog.
 */
package com.quaralia.sso.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.config.ConfigUtil;
import com.quaralia.core.net.AuthHeaders;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.security.CryptoUtil;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.sso.R;
import com.quaralia.sso.bean.SsoConfigBean;
import com.quaralia.sso.bean.TokenBean;
import com.quaralia.sso.oauth.OAuthRequests;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户token管理类
 */
public class TokenManagerBase {
    
    /**
     * Singleton used by getInstance. Subclasses keep their own instance.
     */
    private static TokenManagerBase instance;
    
    protected Gson gson = new Gson();
    /**
     * Wall-clock milliseconds of the last saveToken, as a string, also persisted under
     * "key_userGetTokenTime".
     */
    protected String tokenGetTime;
    /**
     * In-memory token. Its expires_since1970 is an absolute epoch time in milliseconds that
     * isTokenExpired compares with the clock.
     */
    protected TokenBean token;
    protected SsoConfigBean config;
    
    /**
     * Extra request parameters for login and refresh requests. Null until setExtraParams is
     * called.
     */
    protected Map<String, String> extraParams;
    
    /**
     * The callbacks of the token requests in flight. isRequesting tracks each request type
     * separately through them.
     */
    protected final Set<ResponseCallback<JsonObject>> pendingCallbacks =
        Collections.newSetFromMap(new ConcurrentHashMap<ResponseCallback<JsonObject>, Boolean>());
    /**
     * Shared by all refresh network failures: decremented on each retry and reset to 3 once
     * retries run out.
     */
    protected volatile int retryCount = 3;
    /**
     * Set by the refreshToken call that actually started the pending request. It decides whether a
     * 401 takes the relogin path.
     */
    protected volatile boolean refreshOnUnauthorized = false;
    protected volatile ResponseCallback<JsonObject> refreshCallback;
    protected volatile ResponseCallback<JsonObject> loginCallback;
    /**
     * The dispatcher of the most recently started request. handle401 reports to it rather than to
     * the callback of the failing request.
     */
    protected ResponseCallback<JsonObject> lastCallback;
    
    /**
     * Callers waiting for the next refresh or login result, drained in arrival order by the
     * matching dispatcher.
     */
    protected LinkedBlockingQueue<ResponseCallback<JsonObject>> refreshWaiters = new LinkedBlockingQueue<>();
    protected LinkedBlockingQueue<ResponseCallback<JsonObject>> loginWaiters = new LinkedBlockingQueue<>();
    
    /**
     * Single-thread scheduler for fetchToken, so overlapping fetchToken calls run one at a time
     * and fetchTokenSync blocks this thread, not the main thread.
     */
    protected Scheduler scheduler;
    
    private io.reactivex.disposables.Disposable disposable;
    
    protected TokenManagerBase() {
        // Each thread the factory creates gets a fixed name and maximum priority.
        scheduler = io.reactivex.plugins.RxJavaPlugins.createSingleScheduler(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread t = new Thread(r);
                t.setName("Epoint-Thread-sso-getLatestToken");
                t.setPriority(Thread.MAX_PRIORITY);
                return t;
            }
        });
        
        tokenGetTime = ConfigUtil.getConfigValue("key_userGetTokenTime");
        
        // The REST URL is taken exactly as configured; it is not given a trailing slash here.
        SsoConfigBean config = new SsoConfigBean();
        config.oauthresturl = ConfigUtil.getConfigValue("oauth-rest-url");
        config.oauthclientid = ConfigUtil.getConfigValue("oauth-client-id");
        config.oauthclientsecret = ConfigUtil.getConfigValue("oauth-client-secret");
        config.oauthscope = ConfigUtil.getConfigValue("oauth-client-scope");
        setConfig(config);
        
        // The stored JSON is first pushed to AppConfig and then parsed into token. On a
        // JSONException both steps are skipped, and fetchToken loads token later.
        String userToken = ConfigUtil.getConfigValue("key_userToken");
        if (!TextUtils.isEmpty(userToken)) {
            try {
                // AppConfig gets the token before Gson parsing, so a JSONException leaves both
                // AppConfig and token untouched.
                AppConfig.getInstance().setUserToken(new JSONObject(userToken));
                token = gson.fromJson(userToken, TokenBean.class);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static synchronized void destroy() {
        if (null != instance) {
            instance.reset();
            instance = null;
        }
    }
    
    public static TokenManagerBase getInstance() {
        if (null == instance) {
            synchronized (TokenManagerBase.class) {
                if (null == instance) {
                    instance = new TokenManagerBase();
                }
            }
        }
        return instance;
    }
    
    /**
     * 同步获取Token
     */
    private JsonObject fetchTokenSync() throws Exception {
        // The anonymous callback copies its result into these holders, and the latch makes the
        // scheduler thread wait for it.
        final JsonObject result = new JsonObject();
        final String[] failure = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        // Passes true so that a 401 on this refresh takes the relogin-dialog path.
        refreshToken(true,new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject s) {
                if (s != null) {
                    Set<String> keys = s.keySet();
                    for (String key : keys) {
                        result.add(key, s.get(key));
                    }
                }
                latch.countDown();
            }
            
            @Override
            public void onFailure(int errorCode, @Nullable String errorText, @Nullable JsonObject errorData) {
                failure[0] = null != errorText ? errorText : "获取数据失败";
                result.addProperty("code", errorCode);
                result.addProperty("errorText", errorText);
                result.add("data", errorData);
                latch.countDown();
            }
        });
        // The wait is capped at 20 seconds. If nothing arrives, result is empty and failure is
        // null, so the generic failure exception at the end is thrown.
        latch.await(20, TimeUnit.SECONDS);
        if (null != failure[0]) {
            throw new Exception(failure[0]);
        }
        // The Gson parse only checks that the copied JSON fits TokenBean; the parsed bean is
        // discarded and the JSON object is returned.
        if (result.size() > 0) {
            try {
                new Gson().fromJson(result, TokenBean.class);
            }
            catch (JsonSyntaxException e) {
                e.printStackTrace();
                throw new Exception(result.get("errorText").getAsString());
            }
            return result;
        }
        else {
            throw new Exception("获取数据失败");
        }
    }
    
    public SsoConfigBean getConfig() {
        return config;
    }
    
    public void fetchUserInfo(ResponseCallback<JsonObject> callback) {
        // The retrofit call may be null; then callback gets -1 with no text or data.
        retrofit2.Call<ResponseBody> call = OAuthRequests.getOneTimePassword();
        if (null != call) {
            final SimpleRequest request = new SimpleRequest(call, callback);
            // Token auto-refresh is switched off for this request.
            request.setAutoRefreshToken(false);
            request.call();
        }
        else {
            if (callback != null) {
                callback.onFailure(-1, null, null);
            }
        }
    }
    
    /**
     * 重置
     */
    protected void reset() {
        // Disposing stops the pending fetchToken subscription, so its callback never fires. Queued
        // waiters are dropped without being told.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        refreshWaiters.clear();
        loginWaiters.clear();
        refreshCallback = null;
        loginCallback = null;
    }
    
    /**
     * A still-valid token yields onResponse(null), not the token, so callers read the token
     * elsewhere. An expired or missing token starts a refresh.
     */
    public void getValidToken(boolean bFetchTokenOnUnauthor,ResponseCallback<JsonObject> callback) {
        if (isTokenExpired(token)) {
            refreshToken(bFetchTokenOnUnauthor,callback);
        }
        else {
            if (null != callback) {
                callback.onResponse(null);
            }
        }
    }

    /**
     * 显示超时登录框
     */
    protected void showReloginDialog() {
        Activity activity = FrmApplication.getInstance().getStackTopActivity();
        // The intent extra keeps one dialog per activity. It is cleared only when the user
        // confirms.
        if (activity != null && !activity.getIntent().getBooleanExtra("Token401-showRelogin", false)) {
            if (activity instanceof FrmBaseActivity) {
                ((FrmBaseActivity) activity).hideLoading();
            }
            if (AppConfig.getInstance().isLoggedIn()) {
                // Marking the user logged out first makes later fetchToken calls fail at once with
                // the identity error instead of refreshing.
                AppConfig.getInstance().setLoggedIn(false);
                activity.getIntent().putExtra("Token401-showRelogin", true);
                DialogUtil.showConfirmDialog(activity, activity.getString(R.string.prompt),
                    activity.getString(R.string.login_expired), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            activity.getIntent().putExtra("Token401-showRelogin", false);
                            FrmApplication.getInstance().quitLogin(activity);
                        }
                    });
            }
        }
    }
    
    /**
     * 是否正在请求
     */
    protected boolean isRequesting(ResponseCallback callback) {
        // Only a request of the same type in flight makes the caller queue; its dispatcher
        // drains that queue when it completes.
        if (pendingCallbacks.contains(callback)) {
            return true;
        }
        return false;
    }
    
    /**
     * 获取Token
     */
    public void fetchToken(@Nullable final ResponseCallback<JsonObject> callback) {
        // Only the latest subscription is kept, and that is the one reset disposes. The emitted
        // nanoTime value is not used by the map step.
        disposable =
            Single.just(System.nanoTime()).map(new Function<Object, JsonObject>() {
                @Override
                public JsonObject apply(Object o) throws Exception {
                    // The user must be logged in; otherwise callback gets -1 with this message.
                    if (!AppConfig.getInstance().isLoggedIn()) {
                        throw new Exception("当前用户身份获取失败");
                    }
                    // The token is looked up in memory first, then AppConfig, then stored config.
                    // An expired or still-missing token triggers a blocking refresh on the
                    // scheduler thread.
                    if (token == null) {
                        token = gson.fromJson(AppConfig.getInstance().getUserToken().toString(), TokenBean.class);
                    }
                    if (token == null) {
                        token = gson.fromJson(ConfigUtil.getConfigValue("key_userToken"), TokenBean.class);
                    }
                    if (isTokenExpired(token)) {
                        return fetchTokenSync();
                    }
                    else {
                        // A valid token is serialized back to JSON from the in-memory bean.
                        return gson.toJsonTree(token).getAsJsonObject();
                    }
                }
            }).subscribeOn(scheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject s) throws Exception {
                        if (null != callback) {
                            callback.onResponse(s);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable e) throws Exception {
                        e.printStackTrace();
                        if (null != callback) {
                            callback.onFailure(-1, e.getMessage(), null);
                        }
                    }
                });
    }
    
    /**
     * Returns true when the request carried no Authorization header or carried the current one. It
     * returns false only for a non-empty header that differs from AuthHeaders.getAuthorization().
     */
    private boolean isAuthorizationMismatch(Response<ResponseBody> response) {
        String originAuth = response.raw().request().header("Authorization");
        if (TextUtils.isEmpty(originAuth)) {
            return true;
        }
        String currentAuth = AuthHeaders.getAuthorization();
        return TextUtils.equals(currentAuth, originAuth);
    }
    
    public void setConfig(SsoConfigBean config) {
        this.config = config;
    }
    
    public void setExtraParams(Map<String, String> extras) {
        this.extraParams = extras;
    }
    
    /**
     * Every waiter present while the queue is drained gets the same result in arrival order,
     * including ones added during the drain.
     */
    protected ResponseCallback<JsonObject> createDispatchCallback(final LinkedBlockingQueue<ResponseCallback<JsonObject>> waiters) {
        return new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject s) {
                while (!waiters.isEmpty()) {
                    ResponseCallback<JsonObject> waiter = waiters.poll();
                    if (null != waiter) {
                        waiter.onResponse(s);
                    }
                }
            }
            
            @Override
            public void onFailure(int errorCode, @Nullable String errorText, @Nullable JsonObject errorData) {
                while (!waiters.isEmpty()) {
                    ResponseCallback<JsonObject> waiter = waiters.poll();
                    if (null != waiter) {
                        waiter.onFailure(errorCode, errorText, errorData);
                    }
                }
            }
        };
    }
    
    public void login(Context context, final String loginid, final String password, String logintype,
        final ResponseCallback<JsonObject> callback) {
        if (null != callback) {
            loginWaiters.offer(callback);
        }
        if (null == loginCallback) {
            synchronized (this) {
                if (null == loginCallback) {
                    loginCallback = createDispatchCallback(loginWaiters);
                }
            }
        }
        synchronized (this) {
            if (!isRequesting(loginCallback)) {
                lastCallback = loginCallback;
                // An empty loginid falls back to the "loginid" field of the stored user info.
                final String loginId = !TextUtils.isEmpty(loginid) ? loginid :
                    AppConfig.getInstance().getUserInfo().optString("loginid");
                // "0" sends the password as given, "2" encrypts it with SM2 through the plugin
                // route, and any other type uses CryptoUtil.encrypt.
                if (TextUtils.equals("0", logintype)) {//明文密码登录
                    sendRequest(OAuthRequests.loginWithPassword(config, loginId, password, extraParams), false,
                        loginCallback);
                }
                else if (TextUtils.equals("2", logintype)) {//SM2加密的密码登录
                    Map<String, String> smparams = new HashMap<>();
                    smparams.put("method", "encryptSM2");
                    smparams.put("plaintext", password);
                    // Unlike the subclass, no public key is passed, so the plugin uses whatever
                    // key it has.
                    PluginManager.getInstance().route(context, "sm.provider.operation", smparams, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject s) {
                            String encryPswd = s.get("result").getAsString();
                            sendRequest(OAuthRequests.loginWithPassword(config, loginId, encryPswd, extraParams), false,
                                loginCallback);
                        }
                        
                        @Override
                        public void onFailure(int errorCode, @Nullable String errorText, @Nullable JsonObject errorData) {
                            // No request was sent, so the queued login waiters get code 0 and the
                            // encryption-failure text.
                            loginCallback.onFailure(0, "密码加密失败", null);
                        }
                    });
                }
                else {//加密的密码登录
                    String encryPswd = CryptoUtil.encrypt(password);
                    sendRequest(OAuthRequests.loginWithPassword(config, loginId, encryPswd, extraParams), false,
                        loginCallback);
                }
                
            }
        }
    }
    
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
                // The flag is set only when a request actually starts; a caller that merely queues
                // does not change it.
                refreshOnUnauthorized = bFetchTokenOnUnauthor;
                // If OAuthRequests.refreshToken returns null, sendRequest at once fails every
                // queued refresh waiter through the dispatcher.
                sendRequest(OAuthRequests.refreshToken(config, extraParams), true, refreshCallback);
            }
        }
    }
    
    public void fetchAccessInfo(ResponseCallback<JsonObject> callback) {
        retrofit2.Call<ResponseBody> call = OAuthRequests.cancelAuthorize(config);
        final SimpleRequest request = new SimpleRequest(call, callback);
        request.call();
    }
    
    /**
     * Missing token or non-positive expiry counts as expired. For example, expires_since1970 =
     * 1000 with the clock at 2000 is expired, and with the clock at 500 is valid.
     */
    public boolean isTokenExpired(@Nullable TokenBean token) {
        if (null == token) {
            return true;
        }
        else {
            long expires_since1970 = token.expires_since1970;
            if (expires_since1970 <= 0) {
                return true;
            }
            else {
                return (expires_since1970 <= System.currentTimeMillis());
            }
        }
    }
    
    /**
     * 请求Token
     */
    
    protected void sendRequest(retrofit2.Call<ResponseBody> call, final boolean refresh, final ResponseCallback<JsonObject> callback) {
        // Fails at once with code 0, without queuing the callback. callback must be non-null on
        // this path.
        if (null == call) {
            callback.onFailure(0, null, null);
            return;
        }
        // Added before the call starts, so isRequesting queues same-type callers until a response
        // or failure removes it.
        pendingCallbacks.add(callback);
        final SimpleRequest mRequest = new SimpleRequest(call, new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                // Removed before any callback so that a waiter calling login or refreshToken again
                // starts a new request.
                pendingCallbacks.remove(callback);
                int code = response.code();
                ResponseBody responseBody = response.body();
                if (null == responseBody) {
                    // For non-2xx responses the body is null, so the error body is read to get the
                    // message.
                    responseBody = response.errorBody();
                }
                String result = null;
                if (null != responseBody) {
                    try {
                        result = responseBody.string();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                String msg = "";
                JsonObject jsonObject = null;
                // Success needs HTTP 200, a "status" object with code 1 or 200, and a "custom"
                // object. Missing fields throw, and the exception is caught here. Every other case
                // reaches the failure call below with the HTTP code, the status text and the
                // parsed envelope. For example, HTTP 200 with status code 0 and text "x" becomes
                // onFailure(200, "x", envelope).
                if (200 == code && null != result) {//http 状态码为 200，表示请求正确被处理
                    try {
                        jsonObject = new JsonParser().parse(result).getAsJsonObject();
                        JsonObject statusObject = jsonObject.get("status").getAsJsonObject();
                        int err_code = statusObject.get("code").getAsInt();
                        if (statusObject.has("text")) {
                            msg = statusObject.get("text").getAsString();
                        }
                        if (err_code == 1 || err_code == 200) {
                            JsonObject customObject = jsonObject.get("custom").getAsJsonObject();
                            // Only the "custom" part is saved and returned, after saveToken has
                            // added expires_since1970 to it.
                            saveToken(customObject);
                            if (null != callback) {
                                callback.onResponse(customObject);
                            }
                            return;
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (401 == code && refresh && refreshOnUnauthorized) {
                    //鉴权失败处理
                    handle401(response);
                    return;
                }
                
                if (null != callback) {
                    callback.onFailure(code, msg, jsonObject);
                }
            }
            
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // Transport failures, not HTTP errors, land here. Only refresh requests are
                // retried.
                pendingCallbacks.remove(callback);
                if (refresh) {
                    // At most three retries while the network type is not -1. The count reaches 0
                    // after three, and the next failure resets it to 3 and reports.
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
                if (null != callback) {
                    // Network failures reach waiters as code 0 with empty text.
                    callback.onFailure(0, "", null);
                }
            }
        });
        // Auto-refresh is off so that a failing token request does not start a token refresh
        // itself.
        mRequest.setAutoRefreshToken(false);
        mRequest.call();
    }
    
    /**
     * 保存Token
     */
    protected synchronized void saveToken(JsonObject jsonObject) throws JSONException {
        // Expiry = now + expires_in seconds − margin seconds. The margin comes from the
        // sso_expires_margin resource, or 180 if it is not an integer. For example, expires_in
        // 3600 with margin 180 gives now + 3,420,000 ms.
        long expires_System_Time = System.currentTimeMillis();
        token = new Gson().fromJson(jsonObject, TokenBean.class);
        tokenGetTime = String.valueOf(expires_System_Time);
        int eexpires_margin =
            StringUtil.toIntOrDefault(FrmApplication.getInstance().getString(R.string.sso_expires_margin), 180);
        expires_System_Time += (token.expires_in * 1000L/*s->ms*/ - eexpires_margin * 1000/*s->ms*/);
        token.expires_since1970 = expires_System_Time;
        // Writes into the caller's object, so the persisted copy, the AppConfig copy and the
        // callback all carry expires_since1970.
        jsonObject.addProperty("expires_since1970", expires_System_Time);
        // new JSONObject can throw JSONException. That exception propagates, and the token in
        // memory has already been replaced.
        AppConfig.getInstance().setUserToken(new JSONObject(jsonObject.toString()));
        ConfigUtil.setConfigValue("key_userToken", jsonObject.toString());
        ConfigUtil.setConfigValue("key_userGetTokenTime", tokenGetTime);
    }
    
    protected synchronized void handle401(Response<ResponseBody> response) {
        // If the Authorization value read from response is non-empty and differs from the current
        // one, only lastCallback fails with 1001. Otherwise the relogin dialog is shown and
        // lastCallback fails with 401.
        if (!isAuthorizationMismatch(response)) {
            if (null != lastCallback) {
                lastCallback.onFailure(1001, null, null);
            }
            return;
        }
        else {
            // The dialog appears only when the request had no Authorization header or still had
            // the current one.
            showReloginDialog();
            if (null != lastCallback) {
                lastCallback.onFailure(401, null, null);
            }
        }
    }
    
}
