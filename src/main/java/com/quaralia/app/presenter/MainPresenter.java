/*
 * Runs the login screen. On start it may check for an app update, shows the stored login id and
 * asks once for privacy consent. On login it chains asynchronous calls on the LoginManager
 * service, and each callback starts the next step only when the previous one succeeds. The only
 * state the chain shares is the loading flag. It is set in login and cleared in every failure
 * callback and before the role sync. The user info saved by one step is read back by the user
 * check, so the steps must keep their order.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.ApiClient;
import com.quaralia.app.contact.FormEditorView;
import com.quaralia.app.contact.TextListener;
import com.quaralia.app.device.UpdateManager;
import com.quaralia.app.provider.LoginManager;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.dld.api.DLDApiCall;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Map;

import org.json.JSONObject;

/**
 * Drives the login chain login, requestToken, loadUserInfo, checkUser, loginIm, then role sync. It ends in
 * view.onLoginFailed, view.onNeedDeviceCheck or view.onLoginSuccess. Callbacks check view and activityControl because
 * onDestroy may null them while a request is still in flight.
 */
public class MainPresenter implements FormEditorView {

    /**
     * Created as a LoginManager in the constructor and never reset, so logout and every login step
     * have a service to call even after onDestroy.
     */
    private ApiClient service;
    /**
     * Receives every outcome of the chain; onDestroy sets it to null, which is why the callbacks
     * test it before use.
     */
    private TextListener view;
    private PageControl activityControl;
    private boolean loading = false;
    /**
     * Key whose cache entry is removed once a token request succeeds.
     */
    private String lockKeyPrefix = "lock_";
    /**
     * Supplies the role and rights calls used after login; when one of its methods returns null,
     * syncUserRole skips that request.
     */
    private DLDApiCall apiCall;
    /**
     * Only created in start when the launching intent asks for an update check; detached and
     * cleared by onDestroy.
     */
    private UpdateManager updater;

    /**
     * The view and page control given here are held until onDestroy; no request is sent until
     * start or login is called.
     */
    public MainPresenter(PageControl activityControl, TextListener view) {
        this.activityControl = activityControl;
        this.view = view;
        this.service = new LoginManager();
        apiCall = new DLDApiCall();
    }

    /**
     * Reads the cached role before the request, so the "grider" fallback is written only when no
     * role was cached. A cached role is kept when the server sends no roletype or the call fails.
     * Each of the three paths calls view.onLoginSuccess exactly once.
     */
    private void syncUserRole() {
        // Read once, before any request, so both callbacks decide on the fallback from the value
        // cached at call time.
        final String role = CacheUtil.getString("ejs_dld_role");
        Call<ResponseBody> roleCall = apiCall.getCurrentRole();
        if (roleCall != null) {
            new SimpleRequest<JsonObject>(roleCall, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(@Nullable JsonObject response) {
                    if (response != null && response.has("roletype")) {
                        // Example: a response carrying roletype "x" overwrites any cached role,
                        // while a response without the key leaves a cached role as it is.
                        CacheUtil.put("ejs_dld_role", response.get("roletype").getAsString());
                    } else if (TextUtils.isEmpty(role)) {
                        CacheUtil.put("ejs_dld_role", "grider");
                    }
                    if (view != null) {
                        view.onLoginSuccess();
                    }
                }

                @Override
                public void onFailure(int code, @Nullable String msg, @Nullable JsonObject json) {
                    if (TextUtils.isEmpty(role)) {
                        CacheUtil.put("ejs_dld_role", "grider");
                    }
                    if (view != null) {
                        view.onLoginSuccess();
                    }
                }
            }).setAutoRefreshToken(false).call();
        } else {
            // No role request could be built, so the fallback and the success notice happen at
            // once on the calling thread.
            if (TextUtils.isEmpty(role)) {
                CacheUtil.put("ejs_dld_role", "grider");
            }
            view.onLoginSuccess();
        }
        // Sent whether or not the role call exists and runs alongside it; login success does not
        // wait for it.
        Call<ResponseBody> rightCall = apiCall.freshuserright();
        if (rightCall != null) {
            // The result is not needed; the request only refreshes the rights on the server.
            rightCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }

    private void showPrivacyDialog() {
        // Shown on every start until the user agrees; any cached value other than "1", including
        // none, counts as not agreed.
        if (!TextUtils.equals(CacheUtil.getString("PrivacyisAgree"), "1")) {
            EJSWebView webView = new EJSWebView(activityControl.getContext());
            DisplayMetrics dm = new DisplayMetrics();
            activityControl.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            // Example: a display 2000 px tall gives a web view 1300 px high, 0.65 of the height,
            // across the full width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.65 * height));
            webView.setLayoutParams(params);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            // A cached privacy URL wins; an empty or missing one falls back to the page bundled in
            // the app's assets.
            webView.loadUrl(!TextUtils.isEmpty(CacheUtil.getString("privacy_url")) ? CacheUtil.getString("privacy_url") : "file:///android_asset/conceal.html");
            DialogUtil.showCustomDialog(activityControl.getContext(), activityControl.getContext().getString(R.string.privacy_title), false, webView, 0,
                    activityControl.getContext().getString(R.string.privacy_agree),
                    activityControl.getContext().getString(R.string.privacy_refuse), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Storing "1" is what keeps the dialog from showing on later starts.
                            CacheUtil.put("PrivacyisAgree", "1");
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Refusing ends the whole process, so nothing runs past this screen
                            // without agreement.
                            System.exit(0);
                        }
                    });
        }
    }

    /**
     * True only while a login is in progress.
     */
    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onDestroy() {
        // Each reference is dropped so that in-flight callbacks which test these fields find null
        // and skip their work.
        if (updater != null) {
            updater.detach();
            updater = null;
        }
        if (view != null) {
            view = null;
        }
        if (activityControl != null) {
            activityControl = null;
        }
        if (apiCall != null) {
            apiCall = null;
        }
    }

    @Override
    public void start() {
        if (activityControl != null) {
            // The update check only runs when the launching intent carries needCheckUpdate set to
            // true; a missing extra counts as false.
            if (activityControl.getActivity().getIntent().getBooleanExtra("needCheckUpdate", false)) {
                updater = new UpdateManager(activityControl);
                updater.setShowProgress(true);
                // Progress is shown during the check, but no tip appears when no update is found.
                updater.setShowNoUpdateTip(false);
                updater.checkUpdate();
            }
        }
        if (view != null) {
            view.showLoginId(service.getLoginId());
        }
        showPrivacyDialog();
    }

    @Override
    public void logout() {
        // Delegates entirely to the service; the loading flag and the view are left as they are.
        service.logout();
    }

    private void checkLoginState(final String username, final String password) {
        // Reads the user info that fetchUserInfo stored just before; optString gives an empty
        // string for a missing key, so checkUser still gets three values.
        JSONObject jsonObject = AppConfig.getInstance().getUserInfo();
        service.checkUser(activityControl.getContext(), jsonObject.optString("loginid"), jsonObject.optString("userguid"), jsonObject.optString("displayname"),
                new ResponseCallback() {
                    @Override
                    public void onFailure(int code, @Nullable String msg, @Nullable JsonObject json) {
                        loading = false;
                        if (view != null) {
                            view.onLoginFailed(msg);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        // The untyped callback hands over an Object, which is cast to a Gson
                        // JsonObject before its code is read.
                        JsonObject jsonObject = (JsonObject) response;
                        // Code 1010 stops the chain with view.onNeedDeviceCheck. Any other code goes on to
                        // requestLogin.
                        if (jsonObject.get("code").getAsInt() == 1010) {
                            loading = false;
                            if (view != null) {
                                view.onNeedDeviceCheck();
                            }
                        } else {
                            if (activityControl != null) {
                                // The credentials carried from login are used only here, for the
                                // IM login.
                                requestLogin(username, password);
                            }
                        }
                    }
                });
    }

    /**
     * The loginIm result is not checked. Success and failure both clear loading and go on to the role
     * sync.
     */
    private void requestLogin(String username, String password) {
        service.loginIm(activityControl.getContext(), username, password, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int code, @Nullable String msg, @Nullable JsonObject json) {
                loading = false;
                if (view != null) {
                    syncUserRole();
                }
            }

            @Override
            public void onResponse(JsonObject response) {
                loading = false;
                if (view != null) {
                    syncUserRole();
                }
            }
        });
    }

    private void fetchUserInfo(final String username, final String password) {
        service.loadUserInfo(activityControl.getContext(), new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int code, @Nullable String msg, @Nullable JsonObject json) {
                loading = false;
                if (view != null) {
                    view.onLoginFailed(msg);
                }
            }

            @Override
            public void onResponse(JsonObject data) {
                // A null body counts as a failure with no message.
                if (data != null) {
                    // With an IM module enabled the user info must carry an IM sequence id
                    if (AppConfig.getInstance().isModuleEnabled("qim|fastmsg|ccim")
                            && (!data.has("sequenceid") || TextUtils.isEmpty(data.get("sequenceid").getAsString()))
                            && view != null) {
                        loading = false;
                        view.onLoginFailed("缺少即时通讯id");
                        return;
                    }
                    // Stored before checkLoginState runs, because that step reads the user fields
                    // from this stored copy.
                    AppConfig.getInstance().setUserInfo(data.toString());
                    if (activityControl != null) {
                        checkLoginState(username, password);
                    }
                } else {
                    loading = false;
                    if (view != null) {
                        view.onLoginFailed(null);
                    }
                }
            }
        });
    }

    @Override
    public void login(final String username, final String password, Map<String, String> params) {
        // Set before any request. Every path that ends the chain clears it again, and isLoading
        // reports it.
        loading = true;
        // Runs before the token request, and also when the page control is already gone and no
        // request follows.
        service.disconnectMessageDb();
        if (activityControl != null) {
            service.requestToken(activityControl.getContext(), username, password, params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(final JsonObject object) {
                    // A successful token clears the cache entry under the lock key before the user
                    // info is loaded.
                    CacheUtil.remove(lockKeyPrefix);
                    if (activityControl != null) {
                        fetchUserInfo(username, password);
                    }
                }

                @Override
                public void onFailure(int code, @Nullable String msg, @Nullable JsonObject json) {
                    loading = false;
                    if (view != null) {
                        view.onLoginFailed(msg);
                    }
                }
            });
        }
    }
}
