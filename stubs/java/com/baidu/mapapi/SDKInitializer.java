package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer: the real SDK is not served, and its map renderer
 * is not rebuilt. Locations come from Android's LocationManager (see BDAbstractLocationListener).
 */
public class SDKInitializer {
    public static void initialize(Context context) {
        // no map engine to start
    }
}
