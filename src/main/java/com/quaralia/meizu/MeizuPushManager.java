package com.quaralia.meizu;

import android.content.Context;

/**
 * 魅族推送。本构建不带魅族推送 SDK，注册不会得到 pushId，getPushId 为空串。
 */
public class MeizuPushManager {
    private static MeizuPushManager instance;

    public static synchronized MeizuPushManager getInstance() {
        if (instance == null) {
            instance = new MeizuPushManager();
        }
        return instance;
    }

    public void init(Context context, String appId, String appKey) {
    }

    public void register() {
    }

    public String getPushId() {
        return "";
    }

    public void unregister() {
    }
}
