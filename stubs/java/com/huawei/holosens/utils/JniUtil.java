package com.huawei.holosens.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Huawei Holosens SDK's player bridge: the real SDK and its native player are not
 * served. Plain Java, no natives; the stand-in libjvplay only has to load.
 */
public class JniUtil {
    /** play window index -> player id */
    public static final Map<Integer, Integer> windowPlayerIdMap = new HashMap<>();

    public static void holosensPlayerInit(Context context) {
        // no native player here: nothing to set up
    }
}
