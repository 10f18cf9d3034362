/*
 * Tells which phone maker the device comes from by comparing Build.MANUFACTURER
 * case-insensitively. Also checks for MIUI through the hidden SystemProperties class.
 */
package com.quaralia.epointpush.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

/**
 * 按设备厂商选择推送通道
 */
public class DeviceTypeUtil {
    public static boolean isHuawei() {
        // Honor devices count as Huawei.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * MIUI 系统带有 ro.miui.ui.version.name 属性
     */
    @SuppressLint("PrivateApi")
    public static boolean isMIUI() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // Reflection is needed because SystemProperties is not public API; invoke with a null
            // receiver calls its static get.
            Object name = properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return name != null && !TextUtils.isEmpty(name.toString());
        } catch (Exception e) {
            // Any reflection failure is treated as not MIUI.
            return false;
        }
    }
}
