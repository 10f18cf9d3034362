package com.quaralia.app.contact;

public interface TextListener {
    void onNeedDeviceCheck();
    /**
     * onError and onText both carry a single String; onLoginSuccess and onNeedDeviceCheck carry nothing.
     */
    void onError(String str);
    void onText(String str);

    void onLoginSuccess();
}
