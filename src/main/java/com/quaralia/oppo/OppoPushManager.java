package com.quaralia.oppo;

import android.content.Context;

/**
 * OPPO 推送。本构建不带 OPPO 推送 SDK，注册以失败码 -1 回调，不给出 registrationId。
 */
public class OppoPushManager {
    private static OppoPushManager instance;
    private OppoPushListener listener;

    public static synchronized OppoPushManager getInstance() {
        if (instance == null) {
            instance = new OppoPushManager();
        }
        return instance;
    }

    public boolean init(Context context, boolean debug) {
        return true;
    }

    public void register(String appKey, String appSecret, OppoPushListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onRegister(-1, null);
        }
    }

    public void unregister() {
        if (listener != null) {
            listener.onUnRegister(0);
        }
    }
}
