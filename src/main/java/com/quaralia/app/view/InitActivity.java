/*
 * Launch screen: shows a full-screen background image and starts a StartupPresenter, and the
 * methods it implements from KeyValueCache each lead away from this screen. goNext goes through
 * fingerprint login, else gesture login, else straight on, toward SendToActivity when SendToHelper
 * holds a file path and MainActivity otherwise. onCreate closes at once when the launch only
 * brings an already-running app to the front. A storage permission result either restarts the
 * presenter or offers the settings screen.
 */
package com.quaralia.app.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.quaralia.app.contact.DestroyableView;
import com.quaralia.app.contact.KeyValueCache;
import com.quaralia.app.presenter.StartupPresenter;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.app.widget.sendto.SendToHelper;
import com.quaralia.baidumap.R;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.lock.finger.util.FingerLoginChecker;
import com.quaralia.ui.lock.gesture.util.GestureLoginChecker;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页
 */
public class InitActivity extends FrmBaseActivity implements KeyValueCache {
    private ImageView bgImageView;
    private DestroyableView initPresenter;

    @Override
    public void goNext() {
        // Fingerprint login takes precedence when both fingerprint and gesture login are enabled.
        if (FingerLoginChecker.isEnabled()) {//弹出指纹登录
            if (SendToHelper.getInstance().hasFilePath()) {
                FingerLoginActivity.go(this, SendToActivity.class);
            } else {
                FingerLoginActivity.go(this, MainActivity.class);
            }
        } else if (GestureLoginChecker.isEnabled()) {//手势登录
            if (SendToHelper.getInstance().hasFilePath()) {
                GestureLoginActivity.go(this, SendToActivity.class);
            } else {
                GestureLoginActivity.go(this, MainActivity.class);
            }
        } else {
            if (SendToHelper.getInstance().hasFilePath()) {
                // This branch returns before finish, so only here does this screen stay in the
                // back stack.
                SendToActivity.go(getActivity());
                return;
            } else {
                MainActivity.go(getContext(), false);//去首页
            }
        }
        finish();
    }

    @Override
    public void openPageAndFinish(String pageUrl) {
        Map<String, String> param = new HashMap<>();
        param.put("pageurl", pageUrl);
        // The page URL is passed under "pageurl" to the "ejs.provider.openNewPage" plugin call
        // before closing.
        PluginManager.getInstance().invoke(this, "ejs.provider.openNewPage", param, null);
        finish();
    }

    @Override
    public void showErrorAndFinish(String msg) {
        DialogUtil.showMessageDialog(this, getString(R.string.warn), msg, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The screen closes only from the dialog's button, after the user has seen the
                // message.
                finish();
            }
        });
    }

    @Override
    protected boolean enableSlidClose() {
        return false;
    }

    public void initView() {
        // The root and window backgrounds, title, status bar padding and bar are cleared so the
        // image alone fills the screen.
        pageControl.getRootLayout().setBackground(null);
        getWindow().setBackgroundDrawable(null);
        DeviceUtil.setStatusBarDark(this, false);
        pageControl.setTitleVisible(false);
        pageControl.setStatusBarPadding(false);
        pageControl.getNbBar().hide();

        bgImageView = new ImageView(this);
        bgImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImageView.setImageResource(com.quaralia.workplatform.dld.shanghai.R.mipmap.img_init_bg);
        setLayout(bgImageView);
    }

    @Override
    public void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // LoginActivity is asked to check for updates, and all launch extras are forwarded to it.
        intent.putExtra("needCheckUpdate", true);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 应用已在运行且未被杀死时，不再重复显示启动页
        boolean needFinish = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
                || !isTaskRoot() &&
                getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        Intent.ACTION_MAIN.equals(getIntent().getAction());
        // A killed app is started up normally even when the launch flags say it was already
        // running; e.g. tapping the icon while the task holds other screens, with MAIN and
        // LAUNCHER, finishes unless the app was killed.
        if (needFinish) {
            needFinish = !FrmApplication.getInstance().isAppKilled();
        }
        // super.onCreate runs even when the screen closes right away, since the framework throws
        // if it is skipped.
        super.onCreate(savedInstanceState);
        if (needFinish) {
            finish();
            return;
        }
        initView();
        initPresenter = new StartupPresenter(pageControl, this);
        initPresenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when onCreate finished early.
        if (initPresenter != null) {
            initPresenter.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.STORAGE_REQUEST_CODE) {
            try {
                // With storage granted the presenter is started again; otherwise the dialog's
                // first handler opens the app settings and closes, and the second just closes.
                if (PermissionHelper.hasPermissions(getContext(), PermissionHelper.STORAGE_PERMISSIONS)) {
                    if (initPresenter != null) {
                        initPresenter.start();
                    }
                } else {
                    DialogUtil.showConfirmDialog(getContext(), getString(R.string.permission_storage),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionHelper.openSettings(getActivity());
                                    finish();
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
