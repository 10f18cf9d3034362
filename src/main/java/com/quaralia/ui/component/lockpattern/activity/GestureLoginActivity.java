/*
 * Asks for the stored gesture before letting the user through, and gives five tries before forcing
 * a new login. loadData reads the "mainClassName" and "requestCode" extras and loads the saved
 * encoded pattern. It then hooks patternListener to the pattern view. Each finished draw goes to
 * checkPattern. checkPattern either calls onLoginSuccess through showStatus, shows the remaining
 * count, or, with no tries left, offers only quitLogin. The request code also decides whether Back
 * is blocked and whether success opens the create-gesture screen. The forget and change-user
 * buttons each confirm and then log out.
 */
package com.quaralia.ui.component.lockpattern.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.util.image.HeadImageUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.lock.gesture.util.GestureLoginChecker;
import com.quaralia.ui.common.security.gesture.request.RequestCodes;
import com.quaralia.ui.common.security.gesture.store.GesturePatternStore;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView.Cell;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView.DisplayMode;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView.OnPatternListener;
import com.quaralia.ui.widget.dialog.DialogUtil;

import java.util.List;

/**
 * 手势登录界面
 */

public class GestureLoginActivity extends FrmBaseActivity {
    /**
     * Pairs each state's string and colour. The ERROR string is formatted with the remaining
     * attempt count.
     */
    protected enum LoginStatus {
        DEFAULT(R.string.gesture_default, R.color.text_blue),
        ERROR(R.string.gesture_error, R.color.red_warning),
        CORRECT(R.string.gesture_correct, R.color.text_blue);

        private int messageRes;
        private int colorRes;

        LoginStatus(int messageRes, int colorRes) {
            this.messageRes = messageRes;
            this.colorRes = colorRes;
        }
    }

    /**
     * Starts at 5 in loadData and drops by one per wrong draw. The fifth wrong draw reaches 0 and
     * shows the relogin dialog.
     */
    protected int remainingAttempts; // 剩余次数

    protected LockPatternView patternView;
    protected TextView messageView;
    protected TextView nameView;
    protected TextView forgetButton;
    protected TextView changeUserButton;
    protected ImageView headImage;
    protected TextView headText;
    protected LinearLayout rootLayout;

    protected String mainClassName;
    /**
     * From the intent, defaulting to DEFAULT_REQUEST_CODE. onKeyDown and onLoginSuccess branch on
     * it.
     */
    protected int requestCode;
    /**
     * The encoded pattern loaded once in loadData. Every draw is checked against this copy, not
     * against the store.
     */
    protected String savedPattern;

    protected GesturePatternStore patternStore;

    protected OnPatternListener patternListener = new OnPatternListener() {

        @Override
        public void onPatternDetected(List<Cell> pattern) {
            // Every finished draw is judged at once. No draw is ignored for being short.
            checkPattern(pattern);
        }

        @Override
        public void onPatternCleared() {
            patternView.clearPattern();
        }
    };

    public static void go(Context from, @Nullable Class<?> clazz) {
        Intent intent = new Intent(from, getActivityClass());
        if (clazz != null) {
            intent.putExtra("mainClassName", clazz.getName());
        }
        from.startActivity(intent);
    }

    /**
     * 获取代理的Activity类
     * 添加功能需继承该Activity，并在代理配置文件放入要代理的类名
     */
    public static Class<? extends GestureLoginActivity> getActivityClass() {
        // The class name comes from the string resource "proxy_gesture_login_activity". Any
        // exception while loading it keeps this class.
        Class<? extends GestureLoginActivity> clazz = GestureLoginActivity.class;
        try {
            int resId = ResManager.getStringInt("proxy_gesture_login_activity");
            clazz = (Class<? extends GestureLoginActivity>) Class
                    .forName(ImageOptions.getApplication().getString(resId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return clazz;
    }

    public static void go(Context from) {
        go(from, null);
    }

    /**
     * Sends the code both as an extra, so this screen can branch on it, and as the result request
     * code. startLoginForResult does the same.
     */
    public static void startForResult(Activity from, int requestCode) {
        Intent intent = new Intent(from, getActivityClass());
        intent.putExtra("requestCode", requestCode);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startLoginForResult(Activity from, int requestCode) {
        Intent intent = new Intent(from, getActivityClass());
        intent.putExtra("requestCode", requestCode);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean enableSlidClose() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏导航条
        pageControl.getNavBar().getRootView().setWillNotDraw(true);
        pageControl.getNavBar().getRootView().setVisibility(View.GONE);

        setLayout(R.layout.frm_gesture_login_activity);

        pageControl.applyStyle();
        headImage = findViewById(R.id.iv_head);
        headText = findViewById(R.id.tv_head);
        patternView = findViewById(R.id.lockPatternView);
        messageView = findViewById(R.id.messageTv);
        forgetButton = findViewById(R.id.forgetGestureBtn);
        changeUserButton = findViewById(R.id.changeuserBtn);

        nameView = findViewById(R.id.nameTv);
        rootLayout = findViewById(R.id.ll_root);
        // The name shown comes from the "displayname" field of the stored user info. It is also
        // passed to HeadImageUtil along with the photo URL for the avatar.
        String displayName = AppConfig.getInstance().getUserInfo().optString("displayname");
        nameView.setText(displayName);
        HeadImageUtil.displayHead(headImage, headText, displayName, AppConfig.getInstance().getPhotoUrl());
        forgetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onForgetGesture();
            }
        });

        changeUserButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onChangeUser();
            }
        });

        // Runs after every view is looked up, because it sets the listener and status on
        // patternView and pads rootLayout.
        loadData();
    }

    /**
     * 禁用返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is blocked, sending the user to the home screen, unless this screen was opened to
        // verify or to create a gesture. In those two cases Back behaves as usual.
        if (requestCode != RequestCodes.REQUEST_VERIFY_GESTURE
                && requestCode != RequestCodes.REQUEST_CREATE_GESTURE) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                pageControl.getActivity().startActivity(intent);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void applyTopPadding() {
        if (pageControl.isTranslucentStatusBar()) {
            // Adds the status bar height on top of the layout's current top padding. This happens
            // only when the bar is translucent, so content is not drawn under it.
            rootLayout.setPadding(rootLayout.getPaddingLeft(),
                    rootLayout.getPaddingTop() + pageControl.getStatusBarHeight(),
                    rootLayout.getPaddingRight(),
                    rootLayout.getPaddingBottom());
        }
    }

    public void loadData() {
        mainClassName = getIntent().getStringExtra("mainClassName");
        requestCode = getIntent().getIntExtra("requestCode", RequestCodes.DEFAULT_REQUEST_CODE);

        //读取手势密码store
        patternStore = GesturePatternStore.create(this);
        // 保存当前手势字符串
        savedPattern = patternStore.load(GestureLoginChecker.getStoreKey());

        // 设置监听
        patternView.setOnPatternListener(patternListener);
        // Turns on tactile feedback for each draw on patternView.
        patternView.setTactileFeedbackEnabled(true);

        // 更新状态
        showStatus(LoginStatus.DEFAULT);

        // 设置手势尝试验证次数为5次
        setRemainingAttempts(5);

        // Runs last, once the layout has been filled.
        applyTopPadding();
    }

    protected void showStatus(LoginStatus status) {
        // Set for every state. ERROR sets it again in showErrorMessage.
        messageView.setTextColor(getResources().getColor(status.colorRes));

        switch (status) {
            case DEFAULT:
                messageView.setText(status.messageRes);
                patternView.setPattern(DisplayMode.DEFAULT);
                break;

            case ERROR:
                // With 3 attempts left, the ERROR string is formatted with 3 and shown in red,
                // with the pattern drawn in error mode.
                showErrorMessage(getString(status.messageRes, remainingAttempts));
                break;

            case CORRECT:
                messageView.setText(status.messageRes);
                // The message is set first, even though onLoginSuccess finishes the screen.
                onLoginSuccess();
                break;
        }
    }

    public void onLoginSuccess() {
        try {
            if (requestCode == RequestCodes.REQUEST_CREATE_GESTURE) {
                // With REQUEST_CREATE_GESTURE, passing the check leads on to drawing a new gesture
                // instead of opening a main screen.
                CreateGestureActivity.go(this, RequestCodes.REQUEST_CREATE_GESTURE);
            } else {
                if (!TextUtils.isEmpty(mainClassName)) {
                    Class<?> clazz = Class.forName(mainClassName);
                    startActivity(new Intent(GestureLoginActivity.this, clazz));
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void setRemainingAttempts(int attempts) {
        remainingAttempts = attempts;
    }

    protected void checkPattern(List<Cell> pattern) {
        // A null draw is ignored and costs no attempt.
        if (pattern != null) {
            if (GestureLoginChecker.matches(pattern, savedPattern)) {
                showStatus(LoginStatus.CORRECT);
            } else {
                // Lowered before the check. So with 1 left, a wrong draw makes it 0 and shows the
                // dialog instead of a count.
                remainingAttempts = remainingAttempts - 1; // 实时获取
                if (remainingAttempts <= 0) { // 已经没有次数了
                    // The dialog's only action is quitLogin. The pattern view stays hooked up
                    // while it shows.
                    DialogUtil.showDialog(getContext(), getResources().getString(R.string.prompt), getString(R.string.gesture_error_relogin),
                            false, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ImageOptions.getApplication().quitLogin(getContext());
                                }
                            });
                } else { // 剩余尝试次数显示
                    showStatus(LoginStatus.ERROR);
                }
            }
        }
    }

    protected void showErrorMessage(String message) {
        messageView.setTextColor(getResources().getColor(LoginStatus.ERROR.colorRes));
        messageView.setText(message);
        patternView.setPattern(DisplayMode.ERROR);
    }

    public void onChangeUser() {
        DialogUtil.showDialog(GestureLoginActivity.this, getString(R.string.gesture_changge_user), getString(
                R.string.gesture_confirm_changge_user), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ImageOptions.getApplication().quitLogin(getContext());
            }
        }, null);
    }

    public void onForgetGesture() {
        DialogUtil.showDialog(GestureLoginActivity.this, getString(R.string.gesture_forget_gesture), getString(R.string.gesture_relogin), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The checker and the stored pattern are cleared before logging out, so the old
                // gesture no longer works afterwards.
                GestureLoginChecker.clear();
                patternStore.remove(GestureLoginChecker.getStoreKey());
                ImageOptions.getApplication().quitLogin(getContext());
            }
        }, null);
    }
}
