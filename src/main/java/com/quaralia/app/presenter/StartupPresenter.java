/*
 * Runs a startup page's launch sequence: start uploads crash logs, requests the app configuration
 * and posts message 0 to timeoutHandler after 3 seconds. A loaded config leads to the optional APK
 * hash check and then checkVersion, while a failed load retries through message 2 every 2 seconds.
 * Message 0 tries checkLaunchState to open the next page; if nothing opens, it schedules message
 * 1, which 20 seconds later shows an error and finishes. Opening a page cancels all pending
 * messages, and onDestroy clears the handler and drops view, control and the API object, which is
 * why callbacks test them for null.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.DestroyableView;
import com.quaralia.app.contact.KeyValueCache;
import com.quaralia.app.contact.LoginSession;
import com.quaralia.app.provider.AppConfigManager;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.dld.api.DLDApiCall;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class StartupPresenter implements DestroyableView {
    /**
     * Set once startup has given up, by message 1 or a hash failure; after that a failed config
     * load no longer schedules a retry.
     */
    private boolean timeoutFlag = false;

    private LoginSession model;
    private KeyValueCache view;
    private PageControl control;

    /**
     * Holds the last config failure text or the hash-mismatch text; message 1 shows it, or the
     * init_exit string when it is empty.
     */
    private String errorMessage;

    private DLDApiCall dldApi;

    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // checkLaunchState runs only when the hash check passes, because of
                    // short-circuit evaluation. Returning means a page was opened; otherwise the
                    // 20-second give-up timer is armed, so the timeout lands about 23 seconds
                    // after start.
                    if (verifyAppHash() && !checkLaunchState()) {
                        return;
                    }
                    timeoutHandler.sendEmptyMessageDelayed(1, 20000);
                    break;
                case 1:
                    // This is a last attempt to move on; if the hash fails or nothing matches, the
                    // error is shown and the page finishes.
                    if (verifyAppHash() && !checkLaunchState()) {
                        return;
                    }
                    timeoutFlag = true;
                    if (view != null && control != null) {
                        view.showErrorAndFinish(TextUtils.isEmpty(errorMessage) ? control.getContext().getString(R.string.init_exit) : errorMessage);
                    }
                    break;
                case 2:
                    // Posted by a failed config load as a retry.
                    fetchAppConfig();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true when checking is switched off, meaning any resource value other than "1". When
     * it is on, the check passes only if the value cached under "app-apk-hash" and the computed
     * SHA-1 are both non-empty and the cached string contains the computed hex; otherwise the
     * mismatch text goes into errorMessage. control must still be set when this runs.
     */
    private boolean verifyAppHash() {
        if ("1".equals(control.getActivity().getString(R.string.app_checkhash_enable))) {
            String checkHash = CacheUtil.getString("app-apk-hash");
            String apkHash = computeApkSha1(control.getActivity());
            if (!TextUtils.isEmpty(apkHash) && !TextUtils.isEmpty(checkHash) && checkHash.contains(apkHash)) {
                return true;
            }
            errorMessage = control.getActivity().getString(R.string.warn_hash_wrong);
            return false;
        } else {
            return true;
        }
    }

    public StartupPresenter(PageControl control, KeyValueCache view) {
        this.control = control;
        this.view = view;
        this.model = new AppConfigManager(control);
        this.dldApi = new DLDApiCall();
    }

    @Override
    public void onDestroy() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
        if (dldApi != null) {
            dldApi = null;
        }
    }

    /**
     * Steps run in this order: crash upload, config fetch, then message 0 after 3 seconds, which
     * fires whether or not the config has answered.
     */
    @Override
    public void start() {
        if (!canStart()) {
            return;
        }
        if (control == null) {
            return;
        }

        model.uploadCrashLogs(control.getContext());
        fetchAppConfig();
        timeoutHandler.sendEmptyMessageDelayed(0, 3000);
    }

    public boolean canStart() {
        return true;
    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        // A successful check does nothing. Only a failure with errorCode 0 and a non-empty message
        // shows the update dialog, and pending messages are cancelled first so the timeout cannot
        // fire behind it. The version text is empty when the resource name is not found, and
        // dismissing the dialog posts message 0 at once to resume the launch check.
        model.checkLogin(new ResponseCallback<Object>() {
            @Override
            public void onResponse(@Nullable Object data) {
            }

            @Override
            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorData) {
                if (errorCode == 0 && !TextUtils.isEmpty(errorMsg) && control != null && timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                    String versionName = "";
                    int versionName_id = ResManager.getStringInt("mobile_version_support");
                    if (versionName_id != 0) {
                        versionName = ImageOptions.getApplication().getString(versionName_id);
                    }
                    DialogUtil.showImageDialog(control.getContext(), R.mipmap.img_update_pic,
                            "mobile version:" + versionName, errorMsg, true,
                            "确定", null, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    timeoutHandler.sendEmptyMessage(0);
                                }
                            });
                }
            }
        });
    }

    /**
     * 获取用户角色
     */
    private void loadUserRole() {
        //获取用户角色
        Call<ResponseBody> call = dldApi.getCurrentRole();
        // view.goNext() runs on success, on failure and when no call is available, so startup
        // continues whatever the role request does.
        if (call != null) {
            new SimpleRequest(call, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(@Nullable JsonObject object) {
                    // The role is cached under "ejs_dld_role" only when the response has roletype.
                    if (object != null && object.has("roletype")) {
                        CacheUtil.putString("ejs_dld_role", object.get("roletype").getAsString());
                    }
                    if (view != null) {
                        view.goNext();
                    }
                }

                @Override
                public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorData) {
                    if (view != null) {
                        view.goNext();
                    }
                }
            }).setAutoRefreshToken(false).call();
        } else {
            view.goNext();
        }

        // A second request refreshes user rights, and its outcome is ignored.
        Call<ResponseBody> call1 = dldApi.freshuserright();
        if (call1 != null) {
            call1.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }

    /**
     * 获取应用配置
     */
    private void fetchAppConfig() {
        // On success, a hash failure marks startup as given up, cancels messages and shows the
        // error, and checkVersion still runs afterwards. On failure the message is kept for the
        // timeout dialog, and another attempt is posted as message 2 in 2 seconds unless the page
        // is gone, finishing or already given up.
        model.loadAppConfig(control.getContext(), new ResponseCallback<Object>() {
            @Override
            public void onResponse(@Nullable Object data) {
                if (control == null) {
                    return;
                }
                if (!verifyAppHash()) {
                    timeoutFlag = true;
                    if (view != null && control != null) {
                        timeoutHandler.removeCallbacksAndMessages(null);
                        view.showErrorAndFinish(errorMessage);
                    }
                }
                checkVersion();
            }

            @Override
            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorData) {
                errorMessage = errorMsg;
                if (control == null || control.getActivity().isFinishing() || timeoutFlag) {
                    return;
                }
                timeoutHandler.sendEmptyMessageDelayed(2, 2000);
            }
        });
    }

    /**
     * 检查启动状态，满足条件时进入对应页面
     *
     * @return 未进入任何页面时返回 true，否则返回 false
     */
    private boolean checkLaunchState() {
        // Checks in order: login state, cached jump URL, configured server URL. The first match
        // opens its page, cancels pending messages and returns false.
        if (model.isLoggedIn() && view != null) {
            // A logged-in session continues through loadUserRole, which ends in view.goNext.
            loadUserRole();
            timeoutHandler.removeCallbacksAndMessages(null);
            return false;
        } else if (!TextUtils.isEmpty(model.getJumpUrl()) && view != null) {
            // A cached jump URL opens that page directly.
            view.openPageAndFinish(model.getJumpUrl());
            timeoutHandler.removeCallbacksAndMessages(null);
            return false;
        } else if (!TextUtils.isEmpty(AppConfig.getInstance().getBusinessRestUrl()) && view != null) {
            // A configured business REST URL without a session leads to login.
            view.goLogin();
            timeoutHandler.removeCallbacksAndMessages(null);
            return false;
        } else {
            // When nothing matches, the caller arms the timeout or lets it run.
            return true;
        }
    }

    // 获取到apk的路径
    private String getApkPath(Context context) {
        // Returns the installed APK's publicSourceDir, or the empty string when the package lookup
        // fails.
        String apkPath = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
            apkPath = appInfo.publicSourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apkPath;
    }

    /**
     * Reads the APK in 1024-byte chunks into SHA-1 and returns lowercase hex, or the empty string
     * on any exception or empty path, which verifyAppHash treats as a mismatch. BigInteger drops
     * leading zeros, so a digest whose first byte is 0x0a yields 39 hex digits instead of 40.
     */
    private String computeApkSha1(Context context) {
        String shaStr = "";
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return shaStr;
        }
        FileInputStream inputStream = null;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[1024];
            int len;
            inputStream = new FileInputStream(new File(apkPath));
            while ((len = inputStream.read(buffer)) > 0) {
                sha1.update(buffer, 0, len);
            }
            BigInteger bigInt = new BigInteger(1, sha1.digest());
            shaStr = bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return shaStr;
    }
}
