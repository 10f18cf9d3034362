/*
 * Prefixes the key with the current user's loginid so each user on the device has a separate
 * setting; loginid "u01" gives "u01_Key_ComingCall".
 */
package com.quaralia.core.cache;

import com.quaralia.core.app.AppConfig;

/**
 * 按用户区分的缓存键
 */
public class CacheKeys {

    /**
     * 来电弹窗开关，"1"为开启
     */
    public static String getComingCallKey() {
        return String.format("%s_Key_ComingCall", AppConfig.getInstance().getUserInfo().optString("loginid"));
    }
}
