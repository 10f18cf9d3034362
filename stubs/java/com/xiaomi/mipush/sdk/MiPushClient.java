package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Xiaomi push SDK's client: the real SDK and its push cloud are not served. The
 * alias and a regId made on the device are kept in SharedPreferences "mipush"; no server learns
 * of them.
 */
public class MiPushClient {
    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        if (!sp.contains("regId")) {
            sp.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static String getRegId(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regId", null);
    }

    public static void unregisterPush(Context context) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().remove("regId").apply();
    }
}
