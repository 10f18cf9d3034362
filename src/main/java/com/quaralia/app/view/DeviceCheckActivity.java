/*
 * Registers the current device as trusted for the logged-in user by verification code, then
 * completes login. The code is typed into VerifyCodeView or filled from a scan result. A complete,
 * non-empty code triggers bindDevice, which calls AppApi.addReliableDevice with retries. On
 * success the user is marked logged in and MainActivity opens, either directly or after a plugin
 * server login in tryServerLogin. On failure, an error dialog clears the code. The scan button
 * checks permissions first, and the hint button opens a guide page.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.api.AppApi;
import com.quaralia.app.device.AppUrls;
import com.quaralia.app.device.ModuleNavigator;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.observer.BaseDataObserver;
import com.quaralia.core.net.retry.RetryTransformers;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面功能描述： 设备绑定界面
 */

public class DeviceCheckActivity extends FrmBaseActivity {
    /**
     * csessionid and password come from the launching Intent and are used only for the plugin
     * login; userGuid comes from the stored user info.
     */
    private String csessionid, password, userGuid;
    @BindView(R.id.verifycode)
    VerifyCodeView verifyCodeView;

    /**
     * Opens both the scanner and the guide page.
     */
    private ModuleNavigator scanHelper;

    /**
     * The session id is stored under "loginid"; initArgs must read the same keys that are written
     * here.
     */
    public static void go(Activity fromActivity, String csessionid, String password) {
        Intent it = new Intent(fromActivity, DeviceCheckActivity.class);
        it.putExtra("loginid", csessionid);
        it.putExtra("", password);
        fromActivity.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_checkdev_activity);
        setTitle(getString(R.string.device_hint_code));
        if (scanHelper == null){
            scanHelper = new ModuleNavigator(pageControl);
        }
        initArgs();
    }

    /**
     * Reads the extras written by go and installs the listener that submits the code once it is
     * fully entered.
     */
    private void initArgs() {
        csessionid = getIntent().getStringExtra("loginid");
        password = getIntent().getStringExtra("");
        userGuid = AppConfig.getInstance().getUserInfo().optString("userguid");
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onIncomplete() {

            }

            @Override
            public void onComplete() {
                // An empty code is ignored even when the view reports completion.
                if (!TextUtils.isEmpty(verifyCodeView.getEditContent())) {
                    bindDevice(verifyCodeView.getEditContent());
                }
            }
        });
    }

    /**
     * 提交验证码
     */
    private void bindDevice(String verifyCode) {
        // The loading indicator stays until one of the outcome paths below hides it.
        showLoading();
        AppApi.addReliableDevice(userGuid, verifyCode).compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        ToastUtil.showShort(pageControl.getContext(),
                                getString(R.string.device_add_success));
                        // A true result means the plugin login has taken over navigation and will
                        // hide the loading itself; otherwise navigation happens here.
                        if (!tryServerLogin()) {
                            hideLoading();
                            AppConfig.getInstance().setLoggedIn(true);
                            MainActivity.go(pageControl.getContext(), true);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }

                    @Override
                    protected void handleFailure(int errorCode, String errorMsg, JsonObject data) {
                        hideLoading();
                        // A failure without a message only hides the loading and shows no dialog.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            DialogUtil.showDialog(pageControl.getContext(),
                                    getString(R.string.device_verify_code_error), "", false, getString(com.quaralia.baidumap.R.string.confirm), "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Confirming the dialog clears the entered code so the user
                                    // can try again.
                                    verifyCodeView.setCode(getActivity(), "");
                                }
                            },null);
                        }
                    }
                });
    }

    /**
     * Chooses a plugin server type from the enabled modules; it stays empty while the "ccim"
     * module is enabled. Only a non-empty type leads to a plugin login with the stored login id
     * and password, and in that case the method returns true. Returning false leaves navigation to
     * the caller.
     */
    private boolean tryServerLogin() {
        AppConfig config = AppConfig.getInstance();
        String serverType = "";
        if (!config.isModuleEnabled("ccim")) {
            if (AppConfig.getInstance().isModuleEnabled("")) {
                serverType = "";
            } else {
                serverType = "";
            }
        }
        if (!TextUtils.isEmpty(serverType)) {
            Map<String, String> parm = new HashMap<>();
            parm.put("method", "login");
            parm.put("loginid", csessionid);
            parm.put("password", password);
            // Response and failure both mark the user logged in and open MainActivity, so a failed
            // plugin login still lets the user into the app.
            PluginManager.getInstance().invoke(this, serverType, "provider", "serverOperation", parm, new ResponseCallback<JsonObject>() {

                @Override
                public void onResponse(JsonObject data) {
                    hideLoading();
                    AppConfig.getInstance().setLoggedIn(true);
                    MainActivity.go(pageControl.getContext(), true);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                @Override
                public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                    hideLoading();
                    AppConfig.getInstance().setLoggedIn(true);
                    MainActivity.go(pageControl.getContext(), true);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
            return true;
        }
        return false;
    }

    @OnClick(R.id.btn_hint)
    public void getVerifyCodeHint() {
        // An empty guide URL makes the button do nothing.
        String guideUrl = AppUrls.getEquipmentsGuideUrl();
        if (!TextUtils.isEmpty(guideUrl)) {
            scanHelper.openUrl(guideUrl,false);
        }
    }

    @OnClick(R.id.btn_scan)
    public void scan() {
        // Missing permissions are requested under SCAN_REQUEST_CODE; the scanner then opens from
        // onRequestPermissionsResult.
        if (!PermissionHelper.hasPermission(getContext(), PermissionHelper.SCAN_PERMISSIONS)) {
            PermissionHelper.requestPermission(getContext(), PermissionHelper.SCAN_PERMISSIONS, PermissionHelper.SCAN_REQUEST_CODE);
        } else {
            scanHelper.openScanner();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.SCAN_REQUEST_CODE) {
            try {
                // Both dialog choices finish this activity, so refusing the camera ends the
                // device-binding screen.
                if (PermissionHelper.hasPermission(getContext(), PermissionHelper.CAMERA_PERMISSIONS)) {
                    scanHelper.openScanner();
                } else {
                    DialogUtil.showConfirmDialog(getContext(),
                            getString(com.quaralia.baidumap.R.string.permission_camera),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    PermissionHelper.openPermissionSettings(getActivity());
                                    finish();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is taken as a scan, regardless of request code. Commas are stripped before
        // the value fills the code view; for example, "12,34,56" becomes "123456".
        if (resultCode == RESULT_OK) {
            String scanResult = data.getStringExtra(ScanCaptureActivity.SCAN_RESULT);
            if (!TextUtils.isEmpty(scanResult)) {
                scanResult = scanResult.replace(",", "");
                verifyCodeView.setCode(this, scanResult);
            }
        }
    }

}
