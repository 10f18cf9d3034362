/*
 * Keeps a locally generated regId in SharedPreferences "vivopush" in place of a push service.
 * Register and unregister both report state 0, and init must run before register, getRegId or
 * unregister.
 */
package com.quaralia.vivo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * vivo 推送。vivo 推送 SDK 及其推送云无处可得，这里在设备上代替它们：打开推送时在设备上生成
 * regId，存于 SharedPreferences "vivopush"，以状态 0 回调；关闭推送删去它。没有服务器得知该 regId。
 */
public class VivoPushManager {
    private static VivoPushManager instance;
    private Context context;

    public static synchronized VivoPushManager getInstance() {
        if (instance == null) {
            instance = new VivoPushManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void register(VivoPushListener listener) {
        SharedPreferences sp = context.getSharedPreferences("vivopush", Context.MODE_PRIVATE);
        if (!sp.contains("regId")) {
            sp.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }

    public String getRegId() {
        return context.getSharedPreferences("vivopush", Context.MODE_PRIVATE).getString("regId", "");
    }

    public void unregister(VivoPushListener listener) {
        context.getSharedPreferences("vivopush", Context.MODE_PRIVATE).edit().remove("regId").commit();
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }
}
