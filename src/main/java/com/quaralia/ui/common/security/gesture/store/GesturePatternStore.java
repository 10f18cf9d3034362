package com.quaralia.ui.common.security.gesture.store;

import android.content.Context;

import com.quaralia.core.cache.CacheUtil;

/**
 * 手势的存取：存在应用缓存里，没有的键读出""
 */
public class GesturePatternStore {

    /**
     * The app cache is process-wide, so the context is not kept.
     */
    public static GesturePatternStore create(Context context) {
        return new GesturePatternStore();
    }

    public void save(String key, String encoded) {
        CacheUtil.put(key, encoded);
    }

    public String load(String key) {
        return CacheUtil.get(key);
    }

    public void remove(String key) {
        CacheUtil.remove(key);
    }
}
