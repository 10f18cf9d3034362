package com.huawei.holosens.base;

import com.quaralia.core.application.FrmApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Huawei Holosens SDK's base application: the real SDK is not served. It stands
 * on the project's FrmApplication and adds the player-id/window map the video player fills.
 */
public class BaseApplication extends FrmApplication {
    /** player id -> play window index */
    public final Map<Integer, Integer> playerIdWindowMap = new HashMap<>();

    public static BaseApplication getInstance() {
        return (BaseApplication) FrmApplication.getInstance();
    }
}
