/*
 * Registers only on the device: register keeps a random registrationId in SharedPreferences
 * "oppopush" and reports code 0 with it. Init must precede register, while unregister works
 * without it.
 */
package com.quaralia.oppo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * OPPO 推送。OPPO 推送 SDK 及其推送云无处可得，这里在设备上代替它们：注册时在设备上生成
 * registrationId，存于 SharedPreferences "oppopush"，以成功码 0 回调；注销删去它。没有服务器得知该 id。
 */
public class OppoPushManager {
    private static OppoPushManager instance;
    private Context context;
    private OppoPushListener listener;

    public static synchronized OppoPushManager getInstance() {
        if (instance == null) {
            instance = new OppoPushManager();
        }
        return instance;
    }

    public boolean init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        return true;
    }

    public void register(String appKey, String appSecret, OppoPushListener listener) {
        this.listener = listener;
        SharedPreferences sp = context.getSharedPreferences("oppopush", Context.MODE_PRIVATE);
        if (!sp.contains("registrationId")) {
            sp.edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        if (listener != null) {
            listener.onRegister(0, sp.getString("registrationId", ""));
        }
    }

    /**
     * 只有注册时才初始化；未初始化时本机没有注册过，无可删去。
     */
    public void unregister() {
        if (context != null) {
            context.getSharedPreferences("oppopush", Context.MODE_PRIVATE).edit().remove("registrationId").commit();
        }
        if (listener != null) {
            listener.onUnRegister(0);
        }
    }
}
