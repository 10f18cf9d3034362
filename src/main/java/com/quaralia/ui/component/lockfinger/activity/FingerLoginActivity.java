/*
 * Guards the app behind a fingerprint check in one of two modes, picked by the "requestCode"
 * extra. Lock mode has no code and falls back to NO_REQUEST_CODE. Result mode is used when another
 * screen asked for a result. onCreate builds the screen and calls startFingerprintAuth, which
 * reads the extras and starts one sensor session that reports to FingerCallBack. The callbacks
 * share remainingAttempts, errorDialogShown and authEnded with the activity. They either update
 * messageView, show a dialog, or finish with RESULT_OK or result code 3. In lock mode a success
 * may also open the class named by "mainClassName".
 */
package com.quaralia.ui.component.lockfinger.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.AppConfig;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.common.security.gesture.request.RequestCodes;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.toast.ToastUtil;

public class FingerLoginActivity extends FrmBaseActivity {
    private FingerprintManagerCompat fingerprintManager;
    private CancellationSignal cancellationSignal;
    private TextView messageView;
    /**
     * Set to 5 by startFingerprintAuth, and lowered by one on each failed match. After five
     * failures it reads 4, 3, 2, 1, 0, and the fifth failure takes the "no attempts left" branch.
     */
    private int remainingAttempts; // 剩余次数
    private TextView changeUserButton;

    private String mainClassName;
    /**
     * Read from the intent in startFingerprintAuth. NO_REQUEST_CODE means lock mode, and any other
     * value means result mode.
     */
    private int requestCode;

    /**
     * Once true, it stops any further lockout or attempts-exhausted dialog. onAuthenticationError
     * also returns at once while it is true. It is never cleared while this activity lives.
     */
    private boolean errorDialogShown = false;
    /**
     * Set when an error other than lockout ends the sensor session in lock mode; onResume starts
     * listening again.
     */
    private boolean authEnded = false;

    /**
     * Starts lock mode, because no "requestCode" extra is added. The class name, when given, is
     * opened after a successful scan.
     */
    public static void go(Context activity, Class clazz) {
        Intent intent = new Intent(activity, FingerLoginActivity.class);
        if (clazz != null) {
            intent.putExtra("mainClassName", clazz.getName());
        }
        activity.startActivity(intent);
    }

    public static void go(Context from) {
        go(from, null);
    }

    /**
     * Puts REQUEST_FINGER_LOGIN both in the extra, which drives the branches here, and in the
     * result request, so the caller receives RESULT_OK or 3.
     */
    public static void startForResult(Activity from) {
        Intent intent = new Intent(from, FingerLoginActivity.class);
        intent.putExtra("requestCode", RequestCodes.REQUEST_FINGER_LOGIN);
        from.startActivityForResult(intent, RequestCodes.REQUEST_FINGER_LOGIN);
    }

    @SuppressLint("MissingPermission")
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A single 200 ms pulse, played on every failed match.
        vibrator.vibrate(200);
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
        setLayout(R.layout.frm_finger_login_activity);

        pageControl.applyStyle();
        changeUserButton = findViewById(R.id.changeuserBtn);
        // Confirms before calling quitLogin. The button is visible only in lock mode, as set in
        // startFingerprintAuth.
        changeUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showDialog(getActivity(), getString(R.string.gesture_changge_user), getString(R.string.gesture_confirm_changge_user),
                        false, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ImageOptions.getApplication().quitLogin(FingerLoginActivity.this.getContext());
                            }
                        }, null);
            }
        });
        // 提示信息
        messageView = findViewById(R.id.messageTv);

        // Must come after changeUserButton and messageView are looked up. startFingerprintAuth
        // changes the button's visibility, and the callbacks write to messageView.
        startFingerprintAuth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The system ends the session on errors such as a cancel when the screen goes to the
        // background, so the lock screen listens again when the user comes back to it.
        if (authEnded) {
            authEnded = false;
            // Restarts listening with the existing cancellationSignal and a fresh callback. The
            // attempt count and errorDialogShown are kept, not reset.
            fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerCallBack(), null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sensor session, so no callback reaches the destroyed screen. The field is
        // nulled, so a later startFingerprintAuth would build a new signal.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * 禁用返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In lock mode, Back sends the user to the home screen and consumes the key, so the lock
        // cannot be closed. In result mode the normal Back handling runs.
        if (requestCode == RequestCodes.NO_REQUEST_CODE) {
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

    public class FingerCallBack extends FingerprintManagerCompat.AuthenticationCallback {
        // 当出现错误的时候回调此函数,比如多次尝试都失败了的时候，errString是错误信息
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // Each callback does nothing once the user is logged out, for example after quitLogin
            // was chosen in a dialog.
            if (!AppConfig.getInstance().isLoggedIn()) {
                return;
            }

            if (isFinishing() || errorDialogShown) {
                return;
            }

            // Only a sensor lockout gets a dialog. Any other error shows its message in lock mode
            // and listens again on resume, and otherwise ends the screen with result 3 at once.
            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {   //touch time limit
                // Set before the dialog is shown, so a repeated error callback cannot stack a
                // second dialog.
                errorDialogShown = true;
                if (requestCode == RequestCodes.NO_REQUEST_CODE) {
                    DialogUtil.showDialog(getContext(), getString(R.string.prompt), errString.toString(), false, getString(R.string.confirm), getString(R.string.finger_relogin), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // In lock mode the first button ends the screen with code 3, and the
                            // second button logs the user out.
                            setResult(3);
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ImageOptions.getApplication().quitLogin(getContext());
                        }
                    });
                } else {
                    DialogUtil.showDialog(getContext(), getResources().getString(R.string.prompt), errString.toString(), false, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(3);
                            finish();
                        }
                    });
                }
            } else if (requestCode == RequestCodes.NO_REQUEST_CODE) {
                // Shows the system text in place. authEnded makes onResume start a new session the
                // next time the screen comes back.
                messageView.setText(errString);
                authEnded = true;
            } else {
                // In result mode any other error ends the check at once. The caller sees code 3,
                // as it does for a lockout.
                setResult(3);
                finish();
            }
        }

        // 当指纹验证失败的时候会回调此函数，失败之后允许多次尝试，失败次数过多会停止响应一段时间然后再停止sensor的工作
        @Override
        public void onAuthenticationFailed() {
            if (!AppConfig.getInstance().isLoggedIn()) {
                return;
            }
            vibrate();
            // Counts this failure before the check below. With 1 left, the value becomes 0 and the
            // exhausted branch runs.
            setRemainingAttempts(remainingAttempts - 1);
            if (remainingAttempts <= 0) {
                messageView.setText(getString(R.string.gesture_error_relogin));
                if (requestCode == RequestCodes.NO_REQUEST_CODE) {
                    // Further failures after the first exhausted dialog only update the message,
                    // so the dialog is shown once.
                    if (!errorDialogShown) {
                        errorDialogShown = true;
                        DialogUtil.showDialog(getActivity(), getString(R.string.prompt), getString(R.string.gesture_error_relogin), false, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ImageOptions.getApplication().quitLogin(getContext());
                            }
                        }, null);
                    }
                } else {
                    // In result mode the caller gets code 3 as soon as the attempts run out, with
                    // no dialog.
                    setResult(3);
                    finish();
                }
            } else {
                // Attempts remain, so the sensor session goes on and the user may try again.
                messageView.setText(getString(R.string.finger_error));
            }
        }

        // 验证过程中的提示信息
        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            if (!AppConfig.getInstance().isLoggedIn()) {
                return;
            }
            // The concatenation turns the CharSequence into the String the toast needs.
            ToastUtil.show(getContext(), helpString + "");
        }

        // 当指纹验证成功后会回调此函数
        @Override
        public void onAuthenticationSucceeded(
                FingerprintManagerCompat.AuthenticationResult result) {
            if (!AppConfig.getInstance().isLoggedIn()) {
                return;
            }
            messageView.setTextColor(Color.BLACK);
            messageView.setText(getString(R.string.finger_success));
            if (requestCode == RequestCodes.NO_REQUEST_CODE) {
                try {
                    // Only lock mode opens a follow-on screen. An empty or missing name just
                    // finishes.
                    if (!TextUtils.isEmpty(mainClassName)) {
                        Class<?> clazz = Class.forName(mainClassName);
                        startActivity(new Intent(FingerLoginActivity.this, clazz));
                    }
                } catch (ClassNotFoundException e) {
                    // An unknown class name is only logged. The screen still returns RESULT_OK
                    // below.
                    e.printStackTrace();
                }
            }

            // Reached for both modes, so a lock-mode caller that started this for a result also
            // sees RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    public void startFingerprintAuth() {
        mainClassName = getIntent().getStringExtra("mainClassName");
        // A missing extra, as sent by go, gives NO_REQUEST_CODE, which means lock mode.
        requestCode = getIntent().getIntExtra("requestCode", RequestCodes.NO_REQUEST_CODE);

        if (requestCode != RequestCodes.NO_REQUEST_CODE) {
            changeUserButton.setVisibility(View.INVISIBLE);
        } else {
            changeUserButton.setVisibility(View.VISIBLE);
        }

        // Keeps an existing signal so a repeat call does not lose the handle onDestroy cancels.
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
        fingerprintManager = FingerprintManagerCompat.from(this);
        // 开启指纹验证
        fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerCallBack(), null);
        // Resets the budget to five failures for each new start, not for each onResume restart.
        setRemainingAttempts(5); // 设置指纹尝试验证次数为5次
    }

    public void setRemainingAttempts(int attempts) {
        remainingAttempts = attempts;
    }
}
