/*
 * Reports whether fingerprint unlock is on for the logged-in user, by reading a per-user cache key
 * that must hold exactly "1".
 */
package com.quaralia.ui.lock.finger.util;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.cache.CacheUtil;

/**
 * 指纹锁：开关按当前用户存在应用缓存里，值为"1"时启用
 */
public class FingerLoginChecker {

    public static String getFingerLoginKey() {
        return String.format("%s_Key_FingerLogin", AppConfig.getInstance().getUserInfo().optString("loginid"));
    }

    public static boolean isEnabled() {
        // A missing value or any other value counts as off.
        return "1".equals(CacheUtil.get(getFingerLoginKey()));
    }
}
