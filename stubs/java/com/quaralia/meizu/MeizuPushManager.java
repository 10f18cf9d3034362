/*
 * Keeps a locally generated pushId in SharedPreferences "meizupush" instead of registering with
 * any push service; init must run before the other calls, which use its context.
 */
package com.quaralia.meizu;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 魅族推送。魅族推送 SDK 及其推送云无处可得，这里在设备上代替它们：register 在设备上生成
 * pushId，存于 SharedPreferences "meizupush"；unregister 删去它。没有服务器得知该 pushId。
 */
public class MeizuPushManager {
    private static MeizuPushManager instance;
    private Context context;

    public static synchronized MeizuPushManager getInstance() {
        if (instance == null) {
            instance = new MeizuPushManager();
        }
        return instance;
    }

    public void init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
    }

    public void register() {
        SharedPreferences sp = context.getSharedPreferences("meizupush", Context.MODE_PRIVATE);
        if (!sp.contains("pushId")) {
            sp.edit().putString("pushId", UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    public String getPushId() {
        return context.getSharedPreferences("meizupush", Context.MODE_PRIVATE).getString("pushId", "");
    }

    public void unregister() {
        context.getSharedPreferences("meizupush", Context.MODE_PRIVATE).edit().remove("pushId").commit();
    }
}
