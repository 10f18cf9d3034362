/*
 * Shows the gesture and fingerprint lock switches from their checkers and sends each change
 * through a check screen started for a result. handleResult takes the request code when a screen
 * returns, then writes or clears the stored flag and updates the switch. Turning the fingerprint
 * lock off skips that path and clears the flag at once. onDestroy nulls the view and page control,
 * so a late handleResult does nothing.
 */
package com.quaralia.app.presenter;

import android.content.Intent;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.quaralia.app.contact.ActivityView;
import com.quaralia.app.contact.SwitchView;
import com.quaralia.app.view.ChangePwdActivity;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.common.security.gesture.request.RequestCodes;
import com.quaralia.ui.common.security.gesture.store.GesturePatternStore;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.ui.lock.finger.util.FingerLoginChecker;
import com.quaralia.ui.lock.gesture.util.GestureLoginChecker;

/**
 * Account security page: password, gesture lock and fingerprint lock. Turning a lock on or off
 * first passes its own check screen; the flag is written when that screen returns RESULT_OK.
 * The face row stays hidden, as this build has no face login.
 */
public class SecuritySettingPresenterImpl implements ActivityView {
    private PageControl pageControl;
    private SwitchView view;

    public SecuritySettingPresenterImpl(PageControl pageControl, SwitchView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
        view.showGestureLock(GestureLoginChecker.isEnabled());
        // The fingerprint switch is set only on devices with fingerprint hardware; on others start
        // leaves it untouched.
        if (FingerprintManagerCompat.from(pageControl.getContext()).isHardwareDetected()) {
            view.showFingerLock(FingerLoginChecker.isEnabled());
        }
    }

    /**
     * 修改密码
     */
    @Override
    public void openChangePassword() {
        ChangePwdActivity.go(pageControl.getContext());
    }

    /**
     * 重置手势：先验证旧手势，验证通过后打开创建页
     */
    @Override
    public void resetGesture() {
        // This uses the create request code, so a successful check lands in handleResult's create
        // branch and stores the gesture flag again.
        GestureLoginActivity.startForResult(pageControl.getActivity(), RequestCodes.REQUEST_CREATE_GESTURE);
    }

    /**
     * 手势锁开关，checked 为开关当前状态
     */
    @Override
    public void toggleGestureLock(boolean checked) {
        // When checked is true the verify screen starts, and its result clears the gesture lock in
        // handleResult. When it is false the create screen opens, and its result turns the lock
        // on.
        if (checked) {
            GestureLoginActivity.startForResult(pageControl.getActivity(), RequestCodes.REQUEST_VERIFY_GESTURE);
        } else {
            CreateGestureActivity.go(pageControl.getActivity(), RequestCodes.REQUEST_CREATE_GESTURE);
        }
    }

    /**
     * 指纹锁开关：开启前先验证指纹
     */
    @Override
    public void toggleFingerLock() {
        // Turning the lock off needs no check: the cached key is removed and the switch updated at
        // once. Turning it on waits for FingerLoginActivity's result.
        if (FingerLoginChecker.isEnabled()) {
            CacheUtil.remove(FingerLoginChecker.getFingerLoginKey());
            view.showFingerLock(false);
        } else {
            FingerLoginActivity.startForResult(pageControl.getActivity());
        }
    }

    /**
     * 人脸登录开关：本应用无人脸登录，该行不显示
     */
    @Override
    public void toggleFaceLogin(boolean checked) {
    }

    @Override
    public void handleResult(int requestCode, Intent data) {
        // Results that arrive after onDestroy are dropped.
        if (view == null) {
            return;
        }
        if (requestCode == RequestCodes.REQUEST_CREATE_GESTURE) {
            // "1" under the key marks a lock as on; removing the key, as toggleFingerLock does,
            // marks it off.
            CacheUtil.put(GestureLoginChecker.getGesturePwdKey(), "1");
            view.showGestureLock(true);
        } else if (requestCode == RequestCodes.REQUEST_VERIFY_GESTURE) {
            // The checker's state and the stored pattern are both cleared, so nothing of the old
            // gesture remains.
            GestureLoginChecker.clear();
            GesturePatternStore.create(pageControl.getContext()).remove(GestureLoginChecker.getStoreKey());
            view.showGestureLock(false);
        } else if (requestCode == RequestCodes.REQUEST_FINGER_LOGIN) {
            CacheUtil.put(FingerLoginChecker.getFingerLoginKey(), "1");
            view.showFingerLock(true);
        }
    }

    @Override
    public void onDestroy() {
        view = null;
        pageControl = null;
    }
}
