package com.quaralia.app.contact;

public interface TextListener {
    void onNeedDeviceCheck();
    /**
     * showLoginId and onLoginFailed both carry a single String; onLoginSuccess and onNeedDeviceCheck carry nothing.
     */
    void showLoginId(String loginId);
    void onLoginFailed(String msg);

    void onLoginSuccess();
}
