package com.quaralia.vivo;

import android.content.Context;

/**
 * vivo 推送。本构建不带 vivo 推送 SDK，打开推送以失败状态 -1 回调，regId 为空串。
 */
public class VivoPushManager {
    private static VivoPushManager instance;

    public static synchronized VivoPushManager getInstance() {
        if (instance == null) {
            instance = new VivoPushManager();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void register(VivoPushListener listener) {
        if (listener != null) {
            listener.onStateChanged(-1);
        }
    }

    public String getRegId() {
        return "";
    }

    public void unregister(VivoPushListener listener) {
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }
}
