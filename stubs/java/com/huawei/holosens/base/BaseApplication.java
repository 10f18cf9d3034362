package com.huawei.holosens.base;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Huawei Holosens SDK's base application: the real SDK is not served.
 * It keeps the instance and the player-id/window map the video player fills.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    /** player id -> play window index */
    public final Map<Integer, Integer> playerIdWindowMap = new HashMap<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
