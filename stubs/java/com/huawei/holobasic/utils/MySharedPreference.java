package com.huawei.holobasic.utils;

import android.content.Context;

import com.huawei.holosens.base.BaseApplication;

/**
 * Stand-in for the Huawei Holosens SDK's preference helper: the real SDK is not served. Keeps the
 * values in the application's SharedPreferences.
 */
public class MySharedPreference {
    private static final String NAME = "holosens";

    public static void putString(String key, String value) {
        BaseApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
