/*
 * Lazy singleton whose init and unregister do nothing. getToken reads the shared push-token cache
 * and returns a token only when the entry carries the Huawei channel suffix.
 */
package com.quaralia.huawei;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.epointpush.util.Constants;

/**
 * 华为推送。HMS 把令牌交给 HuaWeiService.onNewToken，由它缓存为 "令牌;huawei"；
 * getToken 取回该缓存中的令牌，尚未收到时为空串。
 */
public class HuaweiPushManager {
    private static HuaweiPushManager instance;

    public static synchronized HuaweiPushManager getInstance() {
        if (instance == null) {
            instance = new HuaweiPushManager();
        }
        return instance;
    }

    /**
     * HMS 随应用启动，令牌到达时 HuaWeiService 被调用，这里无需再做什么
     */
    public void init(Context context) {
    }

    public String getToken() {
        String cached = CacheUtil.get(Constants.EPOINT_PUSH_TOKEN);
        if (!TextUtils.isEmpty(cached) && cached.endsWith(Constants.OS_HUAWEI)) {
            // Strips the suffix; an entry for another channel, or no entry at all, gives an empty
            // string.
            return cached.substring(0, cached.length() - Constants.OS_HUAWEI.length());
        }
        return "";
    }

    public void unregister() {
    }
}
