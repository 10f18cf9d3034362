/*
 * Lazily created singleton that exposes the RestConfig singleton, plus a static hook that clears
 * the subscriptions held by SubscriptionManager. getInstance is synchronized, so concurrent first
 * calls still create a single instance.
 */
package com.quaralia.core.manager;

import com.quaralia.core.net.config.RestConfig;
import com.quaralia.core.net.config.SubscriptionManager;

public class AppManager {
    private static AppManager instance;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public RestConfig getConfig() {
        return RestConfig.getInstance();
    }

    /**
     * 释放所有未结束的 RxJava 订阅
     */
    public static void clearCache() {
        SubscriptionManager.getInstance().clearSubscriptions();
    }
}
