/*
 * Lets the user create a gesture pattern by drawing it twice, and stores it once both draws agree.
 * LockPatternView reports each finished draw to patternListener. The first draw of at least four
 * cells is kept in firstPattern and shown on the indicator. The next draw is compared against it.
 * updateStatus maps each outcome to a message, a colour and view changes. On a match it saves the
 * encoded pattern through GesturePatternStore and finishes with RESULT_OK. Back finishes with
 * RESULT_CANCELED. The reset button returns to the first step.
 */
package com.quaralia.ui.component.lockpattern.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.lock.gesture.util.GestureLoginChecker;
import com.quaralia.ui.common.security.gesture.store.GesturePatternStore;
import com.quaralia.ui.component.lockpattern.widget.LockPatternIndicator;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView.Cell;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView.DisplayMode;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView.OnPatternListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建手势密码界面
 */
public class CreateGestureActivity extends FrmBaseActivity {
    /**
     * 创建手势各状态的提示语与颜色
     */
    protected enum PatternStatus {
        /**
         * Each state carries the string and colour resources that updateStatus applies to
         * messageView before it acts on the state.
         */
        DEFAULT(R.string.create_gesture_default, R.color.text_blue),
        CORRECT(R.string.create_gesture_correct, R.color.text_blue),
        LESSERROR(R.string.create_gesture_less_error, R.color.red_warning),
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.red_warning),
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.text_blue);

        private int messageRes;
        private int colorRes;

        PatternStatus(int messageRes, int colorRes)
        {
            this.messageRes = messageRes;
            this.colorRes = colorRes;
        }
    }

    protected LockPatternIndicator indicator;

    protected LockPatternView patternView;
    protected TextView resetButton;
    protected TextView messageView;
    protected GesturePatternStore patternStore;

    /**
     * Null while waiting for the first draw. Otherwise it holds a copy of the accepted first draw,
     * and the second draw must equal it.
     */
    protected List<Cell> firstPattern = null;  //保存上次滑动的状态

    public static void go(Activity from, int requestCode) {
        Intent intent = new Intent(from, getActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取代理的Activity类
     * 添加功能需继承该Activity，并在代理配置文件放入要代理的类名
     */
    public static Class<? extends CreateGestureActivity> getActivityClass() {
        Class<? extends CreateGestureActivity> clazz = CreateGestureActivity.class;
        try {
            // The class to launch comes from the string resource "proxy_create_gesture_activity".
            // Any exception, such as a missing resource or an unknown class, falls back to this
            // class.
            int resId = ResManager.getStringInt("proxy_create_gesture_activity");
            clazz = (Class<? extends CreateGestureActivity>) Class
                    .forName(ImageOptions.getApplication().getString(resId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return clazz;
    }

    public static void go(Fragment from, int requestCode) {
        Intent intent = new Intent(from.getContext(), getActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        from.startActivityForResult(intent, requestCode);
    }

    protected void updateStatus(PatternStatus status, List<Cell> pattern)
    {
        // Applied for every state before the switch, so each case only has to handle the pattern
        // view and buttons.
        messageView.setTextColor(getResources().getColor(status.colorRes));
        messageView.setText(status.messageRes);
        switch (status)
        {
            case DEFAULT:
                patternView.setPattern(DisplayMode.DEFAULT);
                resetButton.setVisibility(View.INVISIBLE);
                break;

            case CORRECT:
                // The reset button appears only after a first draw has been accepted. DEFAULT
                // hides it again.
                resetButton.setVisibility(View.VISIBLE);
                updateIndicator();
                patternView.setPattern(DisplayMode.DEFAULT);
                break;

            case LESSERROR:
                patternView.setPattern(DisplayMode.DEFAULT);
                break;

            case CONFIRMERROR:
                patternView.setPattern(DisplayMode.ERROR);
                // Shows the wrong second draw in error colours, then clears it after 600.
                // firstPattern is kept, so the user can simply redraw.
                patternView.clearPatternAfter(600);
                break;

            case CONFIRMCORRECT:
                confirmPattern(pattern);
                break;
        }
    }

    protected void confirmPattern(List<Cell> pattern) {
        // Saved before returning, so the caller reads the new pattern once RESULT_OK arrives.
        savePattern(pattern);
        patternView.setPattern(DisplayMode.DEFAULT);    //创建手势成功时，将手势颜色设置为默认
        returnResultOk();
    }

    protected void savePattern(List<Cell> pattern) {
        // The cell list is turned into a string by GestureLoginChecker and stored under the shared
        // key. GestureLoginActivity loads and checks that same key.
        String encoded = GestureLoginChecker.encode(pattern);
        patternStore.save(GestureLoginChecker.getStoreKey(), encoded);
    }



    protected OnPatternListener patternListener = new OnPatternListener()
    {

        @Override
        public void onPatternDetected(List<Cell> pattern) {
            // A first draw of 3 cells gives LESSERROR and leaves firstPattern null. A draw of 4 or
            // more is copied into a new list and becomes the pattern to confirm.
            if (firstPattern == null && pattern.size() >= 4) {
                firstPattern = new ArrayList<Cell>(pattern);
                updateStatus(PatternStatus.CORRECT, pattern);
            } else if (firstPattern == null && pattern.size() < 4) {
                updateStatus(PatternStatus.LESSERROR, pattern);
            } else if (firstPattern != null) {
                // 第二次

                if (firstPattern.equals(pattern)) {
                    updateStatus(PatternStatus.CONFIRMCORRECT, pattern);
                } else {
                    updateStatus(PatternStatus.CONFIRMERROR, pattern);
                }
            }
        }

        @Override
        public void onPatternCleared() {
            // 手势滑动清空
            patternView.clearPattern();
            patternView.setPattern(DisplayMode.DEFAULT);
        }
    };

    @Override
    public void onBackPressed() {
        // Back goes through onNbBack, so the caller always gets RESULT_CANCELED.
        onNbBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏导航条
        pageControl.getNavBar().getRootView().setWillNotDraw(true);
        pageControl.getNavBar().getRootView().setVisibility(View.GONE);
        setLayout(R.layout.frm_create_gesture_activity);
        setTitle(getResources().getString(R.string.create_gesture_title));

        indicator = (LockPatternIndicator) findViewById(R.id.lockPatterIndicator);
        patternView = (LockPatternView) findViewById(R.id.lockPatternView);
        resetButton = (TextView) findViewById(R.id.resetBtn);
        messageView = (TextView) findViewById(R.id.messageTv);
        // Must run after the views are found, because it attaches listeners to resetButton and
        // patternView.
        setupListeners();
    }

    @Override
    public void onNbBack() {
        setResult(RESULT_CANCELED);
        super.onNbBack();
    }
    protected void setupListeners() {
        resetButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Drops the first draw so the next one starts over, and empties the indicator that
                // showed it.
                firstPattern = null;
                indicator.clear();
                updateStatus(PatternStatus.DEFAULT, null);
                patternView.setPattern(DisplayMode.DEFAULT);
            }
        });

        // The store is created here, so savePattern depends on setupListeners having run from
        // onCreate.
        patternStore = GesturePatternStore.create(this);
        patternView.setOnPatternListener(patternListener);
    }

    protected void updateIndicator() {
        // Does nothing until a first draw has been accepted.
        if (firstPattern == null) {
            return;
        }
        indicator.setIndicator(firstPattern);
    }

    protected void returnResultOk()
    {
        setResult(RESULT_OK);
        finish();
    }
}
