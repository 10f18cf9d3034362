/*
 * Shows the account-security settings: the login id, a change-password row and, when the presenter
 * asks for them, gesture-lock, fingerprint and face-login switches. SecuritySettingPresenterImpl
 * holds the logic. It pushes state through the SwitchView show methods and receives each click and
 * each OK activity result from this view. The optional rows are looked up the first time their
 * show method runs, so onClick can only match a row the presenter has already shown.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.app.contact.ActivityView;
import com.quaralia.app.contact.SwitchView;
import com.quaralia.app.presenter.SecuritySettingPresenterImpl;
import com.quaralia.core.app.AppConfig;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.workplatform.dld.shanghai.R;

/**
 * 生物认证页面
 */
public class SecuritySettingActivity extends FrmBaseActivity implements SwitchView, View.OnClickListener {
    private ActivityView presenter;
    private RelativeLayout pwdItem;
    private RelativeLayout resetPatternItem;
    private View lockPatternBtn;
    private SwitchButton lockPatternSwitch;
    private View fingerBtn;
    private SwitchButton fingerSwitch;
    private View faceBtn;
    private SwitchButton faceSwitch;

    public void initView() {
        setTitle(getString(R.string.set_account_save));

        // optString returns an empty string when loginid is absent, so the label is blank rather
        // than failing.
        String loginid = AppConfig.getInstance().getUserInfo().optString("loginid");
        ((TextView) findViewById(R.id.tv_loginid)).setText(loginid);

        pwdItem = (RelativeLayout) findViewById(R.id.rl_pwd);
        pwdItem.setOnClickListener(this);
    }

    @Override
    public void showGestureLock(boolean isOn) {
        // resetPatternItem also marks whether the gesture views have been looked up. Its
        // visibility follows the switch, so resetting is offered only while the lock is on.
        if (resetPatternItem == null) {
            lockPatternBtn = findViewById(R.id.tb_lockpattern_btn);
            resetPatternItem = (RelativeLayout) findViewById(R.id.rl_resetlockpattern);
            lockPatternSwitch = (SwitchButton) findViewById(R.id.tb_lockpattern);

            lockPatternBtn.setOnClickListener(this);
            resetPatternItem.setOnClickListener(this);
        }
        lockPatternSwitch.setChecked(isOn);
        resetPatternItem.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    private LinearLayout fingerContainer;

    @Override
    public void showFingerLock(boolean isOn) {
        if (fingerContainer == null) {
            fingerBtn = findViewById(R.id.tb_lockfinger_btn);
            fingerContainer = (LinearLayout) findViewById(R.id.ll_lockfinger);
            fingerSwitch = (SwitchButton) findViewById(R.id.tb_lockfinger);
        }

        // Unlike the gesture row, this container is made visible on every call, and the click
        // listener is set again each time.
        fingerContainer.setVisibility(View.VISIBLE);
        fingerBtn.setOnClickListener(this);
        fingerSwitch.setChecked(isOn);
    }

    private LinearLayout faceContainer;

    @Override
    public void showFaceLogin(boolean isOn) {
        if (faceContainer == null) {
            faceBtn = findViewById(R.id.tb_facelogin_btn);
            faceContainer = (LinearLayout) findViewById(R.id.ll_facelogin);
            faceSwitch = (SwitchButton) findViewById(R.id.tb_facelogin);
        }

        faceContainer.setVisibility(View.VISIBLE);
        faceBtn.setOnClickListener(this);
        faceSwitch.setChecked(isOn);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_securityset_activity);
        // initView needs the layout set first, and the presenter starts only after the
        // change-password row exists.
        initView();

        presenter = new SecuritySettingPresenterImpl(pageControl, this);
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results never reach the presenter.
        if (resultCode != RESULT_OK) {
            return;
        }

        presenter.handleResult(requestCode, data);
    }

    public static void go(Context context) {
        Intent intent = new Intent(context, SecuritySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == pwdItem) {
            presenter.openChangePassword();
        } else if (v == resetPatternItem) {
            presenter.resetGesture();
        } else if (v == lockPatternBtn) {
            // The gesture and face toggles pass the switch's current checked state; the
            // fingerprint toggle takes no argument.
            presenter.toggleGestureLock(lockPatternSwitch.isChecked());
        } else if (v == fingerBtn) {
            presenter.toggleFingerLock();
        } else if (v == faceBtn) {
            presenter.toggleFaceLogin(faceSwitch.isChecked());
        }
    }

}
