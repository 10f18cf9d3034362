/*
 * Keeps no state of its own: reads go through CacheUtil.getConfigValue and writes through
 * CacheUtil.put.
 */
package com.quaralia.core.config;

import com.quaralia.core.cache.CacheUtil;

/**
 * 配置项读写，与CacheUtil共用同一份缓存
 */
public class ConfigUtil {

    public static String getConfigValue(String key) {
        return CacheUtil.getConfigValue(key);
    }

    public static void setConfigValue(String key, String value) {
        CacheUtil.put(key, value);
    }
}
