/*
 * Picks the watermark text for the current user. It uses a cached config value stored under a key
 * built from the user's loginid, and falls back to the user's displayname when that value is
 * empty.
 */
package com.quaralia.ui.watermark;

import android.text.TextUtils;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.AppConfig;

/**
 * 获取水印文字
 */
public class WaterMarkHelper {

    private static String getWaterMarkKey() {
        // For example, loginid "u1" gives the key "u1_Key_WaterMark".
        return String.format("%s_Key_WaterMark", AppConfig.getInstance().getUserInfo().optString("loginid"));
    }

    public static String getWaterMarkText() {
        // The cache is read twice, once for the emptiness check and once for the returned value.
        return TextUtils.isEmpty(CacheUtil.getConfigValue(getWaterMarkKey())) ? AppConfig.getInstance().getUserInfo().optString("displayname") : CacheUtil.getConfigValue(getWaterMarkKey());
    }
}
