/*
 * Wraps MiPushClient registration in a lazily created singleton. init stores the context and the
 * app credentials, and register, getRegId and unregister pass those stored values to MiPushClient,
 * so init must run before any of them.
 */
package com.quaralia.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送：用应用的 appId、appKey 注册，注册后由 MiPushClient 给出 regId
 */
public class XiaomiPushManager {
    private static XiaomiPushManager instance;
    private Context context;
    private String appId;
    private String appKey;

    /**
     * Synchronized on the class, so two threads calling this for the first time can't create two
     * instances.
     */
    public static synchronized XiaomiPushManager getInstance() {
        if (instance == null) {
            instance = new XiaomiPushManager();
        }
        return instance;
    }

    public void init(Context context, String appId, String appKey) {
        // Only the application context is kept, so the singleton holds no Activity alive.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    public void register() {
        MiPushClient.registerPush(context, appId, appKey);
    }

    public String getRegId() {
        return MiPushClient.getRegId(context);
    }

    public void unregister() {
        MiPushClient.unregisterPush(context);
    }
}
