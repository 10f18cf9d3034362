/*
 * Presenter contract extending BasePresenter for lock switches, password change, gesture reset and
 * activity results.
 */
package com.quaralia.app.contact;

import android.content.Intent;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface ActivityView extends BasePresenter {
    void toggleFaceLogin(boolean checked);
    /**
     * Receives the request code together with its result Intent.
     */
    void handleResult(int requestCode, Intent data);
    void openChangePassword();
    void toggleFingerLock();
    void resetGesture();

    void toggleGestureLock(boolean checked);
    void onDestroy();
}
