/*
 * Collects a login id and password, checks them and hands them to a MainPresenter, then routes the
 * user by the outcome. After a successful login a pending shared file opens the send-to screen,
 * and otherwise the main screen opens; a device check opens its own screen with the typed
 * credentials. The avatar follows the typed login id, ten quick taps on it open a config screen,
 * and the password field can switch between masked and plain text.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quaralia.app.contact.FormEditorView;
import com.quaralia.app.contact.TextListener;
import com.quaralia.app.presenter.MainPresenter;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.app.widget.sendto.SendToHelper;
import com.quaralia.baidumap.R;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.image.HeadImageUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * Login screen. The presenter fills in the saved login id through showLoginId, and reports back
 * through onLoginSuccess, onNeedDeviceCheck and onLoginFailed, each of which hides the loading
 * shown by attemptLogin.
 */
public class LoginActivity extends FrmBaseActivity implements TextListener, View.OnClickListener {

    @BindView(R.id.et_loginid)
    EditText etLoginid;

    @BindView(R.id.et_pwd)
    EditText etPwd;

    @BindView(R.id.iv_head)
    ImageView ivHead;

    @BindView(R.id.tv_head)
    TextView tvHead;

    @BindView(R.id.iv_clear)
    ImageView ivClear;

    @BindView(R.id.iv_showpwd)
    ImageView ivShowPwd;

    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Typed as the FormEditorView contract. A MainPresenter is assigned in onCreate and released
     * in onDestroy.
     */
    private FormEditorView presenter;

    public static void go(Context context) {
        go(context, false);
    }

    @Override
    protected boolean enableSlidClose() {
        return false;
    }

    @Override
    public void onNeedDeviceCheck() {
        hideLoading();
        // The login id is trimmed and lowercased and the password is trimmed before both are
        // handed to the device check screen.
        DeviceCheckActivity
                .go(this, etLoginid.getText().toString().trim().toLowerCase(), etPwd.getText().toString().trim());
    }

    @Override
    public void setScreenShotEnable() {
        // FLAG_SECURE keeps this window's content out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.setFitsSystemWindows(false);
        pageControl.setShowBackButton(false);
        pageControl.getNbBar().hide();
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_login_activity);
        // initView wires listeners on the view fields, so it follows setLayout, and the presenter
        // is created and started only after the views are wired.
        initView();
        presenter = new MainPresenter(pageControl, this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A shared file path is dropped only when this screen closes without a login and was
        // opened with the sendto_sendfileurl extra. After a successful login the path stays for
        // the send-to screen.
        if (!AppConfig.getInstance().isLoggedIn() && getIntent().hasExtra("sendto_sendfileurl")) {
            SendToHelper.getInstance().clearFilePath();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * clickCount counts taps on the avatar, and clickHandler resets it to 0 once a second passes
     * with no new tap.
     */
    private int clickCount = 0;
    private Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            clickCount = 0;
        }
    };

    /**
     * 初始化界面
     */
    public void initView() {
        btnLogin.setOnClickListener(LoginActivity.this);
        ivClear.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        etLoginid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String loginid = etLoginid.getText().toString();
                    // The saved avatar and display name are shown only when the typed id matches
                    // the loginid in the stored user info. Any other id, or an empty one, resets
                    // the avatar to the default image.
                    if (!"".equals(loginid) && TextUtils.equals(loginid, AppConfig.getInstance().getUserInfo()
                            .optString("loginid"))) {
                        HeadImageUtil.displayHead(ivHead, tvHead, AppConfig.getInstance().getUserInfo()
                                .optString("displayname"), AppConfig.getInstance().getPhotoUrl());
                    } else {
                        tvHead.setText("");
                        ivHead.setImageResource(com.quaralia.baidumap.R.mipmap.img_head_default_bg);
                    }
                }
            }
        });

        etPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, final int actionId, KeyEvent keyEvent) {
                // Login starts on the Go action or on the key-down of Enter, so a hardware Enter
                // press triggers it once and not on both down and up. True is returned for every
                // action, so the field consumes them all.
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() &&
                                KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                    attemptLogin();
                }
                return true;
            }
        });

        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap cancels the pending reset and schedules a new one a second later. The
                // check runs before the increment, so the tenth tap in a row, each within a second
                // of the last, opens ConfigActivity. Later taps push the count past 9 and do
                // nothing until it resets.
                clickHandler.removeMessages(0);
                clickHandler.sendEmptyMessageDelayed(0, 1000);
                if (clickCount == 9) {
                    ConfigActivity.go(getContext());
                }
                clickCount++;
            }
        });

    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        // The keyboard is hidden through whichever field holds focus, and through the password
        // field otherwise.
        DeviceUtil.hideKeyboard(etLoginid.hasFocus() ? etLoginid : etPwd);
        AppConfig.getInstance().setLoggedIn(true);
        // A file path left by the share flow takes priority over the main screen.
        if (SendToHelper.getInstance().hasFilePath()) {
            SendToActivity.go(getActivity());
        } else {
            MainActivity.go(getContext(), true);
        }
    }

    /**
     * Trims both fields and stops at the first empty one with a toast, so nothing is sent and no
     * loading shows. Only when both are filled does it show the loading that the presenter
     * callbacks hide.
     */
    public void attemptLogin() {
        String loginId = etLoginid.getText().toString().trim();
        String password = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(loginId)) {
            toast(getString(com.quaralia.workplatform.dld.shanghai.R.string.login_id_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(getString(com.quaralia.workplatform.dld.shanghai.R.string.login_pwd_empty));
            return;
        }
        // login is called only when presenter.isLoading() returns false.
        showLoading(getString(com.quaralia.workplatform.dld.shanghai.R.string.login_ing));
        if (!presenter.isLoading()) {
            presenter.login(loginId, password, null);
        }
    }

    @Override
    public void showLoginId(String loginId) {
        // A non-empty loginId is written into the login id field, focus moves to the password field
        // and the cached avatar is shown. An empty loginId only resets the avatar.
        if (!TextUtils.isEmpty(loginId)) {
            etLoginid.setText(loginId);
            etPwd.requestFocus();
            HeadImageUtil.displayHead(ivHead, tvHead, AppConfig.getInstance().getUserInfo().optString("displayname"),
                    AppConfig.getInstance().getPhotoUrl());
        } else {
            ivHead.setImageResource(R.mipmap.img_head_default_bg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            attemptLogin();
        } else if (v == ivClear) {
            resetForm();
        } else if (v == ivShowPwd) {
            togglePasswordVisibility();
        }
    }

    private void resetForm() {
        ivClear.setVisibility(View.GONE);
        tvHead.setText("");
        etLoginid.setText("");
        etPwd.setText("");
        etLoginid.requestFocus();
        ivHead.setImageResource(R.mipmap.img_head_default_bg);
        presenter.logout();
    }

    public void togglePasswordVisibility() {
        // The check compares against TYPE_TEXT_VARIATION_VISIBLE_PASSWORD alone, which is the
        // exact value the first branch sets, so successive calls alternate between plain and
        // masked text.
        if (etPwd.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ivShowPwd.setImageResource(com.quaralia.workplatform.dld.shanghai.R.mipmap.img_open_eyes_btn);
        } else {
            etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            ivShowPwd.setImageResource(com.quaralia.workplatform.dld.shanghai.R.mipmap.img_close_eyes_btn);
        }
        // The cursor is placed after the last character, so typing continues at the end after the
        // switch.
        Editable editable = etPwd.getText();
        Selection.setSelection(editable, editable.length());
    }

    public static void go(Context context, boolean needCheckUpdate) {
        Intent intent = new Intent(context, LoginActivity.class);
        // IntroActivity passes true here, while go(context) passes false.
        intent.putExtra("needCheckUpdate", needCheckUpdate);
        context.startActivity(intent);
    }

    public static void goNewTask(Context context, boolean needCheckUpdate) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("needCheckUpdate", needCheckUpdate);
        // FLAG_ACTIVITY_NEW_TASK lets this screen be started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onLoginFailed(String msg) {
        //  登录失败
        hideLoading();
        // The login button becomes clickable again. The toast is skipped while the activity is
        // finishing, and an empty or null msg falls back to the login_fail string.
        btnLogin.setClickable(true);
        //  界面是否被销毁
        if (!isFinishing()) {
            //  显示错误信息
            if (TextUtils.isEmpty(msg))
                msg = getString(com.quaralia.workplatform.dld.shanghai.R.string.login_fail);
            toast(msg);
        }
    }
}
