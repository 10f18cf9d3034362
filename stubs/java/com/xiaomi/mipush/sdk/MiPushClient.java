package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK's client: the real SDK and its push cloud are not served. The
 * alias is kept on the device (SharedPreferences "mipush"); no server learns of it.
 */
public class MiPushClient {
    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}
