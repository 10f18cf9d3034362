/*
 * Callbacks for a push client's results. Each one gives a result code, and most also give a
 * returned id, status or text.
 */
package com.quaralia.oppo;

/**
 * OPPO 推送的回调，code 为 0 表示成功
 */
public interface OppoPushListener {
    void onRegister(int code, String registrationId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String result);
}
