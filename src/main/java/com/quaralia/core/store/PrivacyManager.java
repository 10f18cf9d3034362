/*
 * Eagerly created singleton. Wiping CacheUtil also removes ConfigUtil values and DeviceUtil's
 * fallback device id.
 */
package com.quaralia.core.store;

import com.quaralia.core.cache.CacheUtil;

/**
 * 隐私协议同意状态随缓存一起保存；清除时清空整个缓存，需要保留的值由调用方自行回写
 */
public class PrivacyManager {
    private static final PrivacyManager instance = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return instance;
    }

    public void clearAgreement() {
        CacheUtil.clear();
    }
}
