/*
 * Switches the status bar to dark icons and text through two non-standard hooks found by
 * reflection. One is a window method that takes extra flags; the other is a private flags field in
 * the window's layout parameters. Each is-supported check only looks for the class or field its
 * matching setter needs. Each setter prints and swallows any reflection failure, so on other
 * systems it changes nothing.
 */
package com.quaralia.core.util.device;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 状态栏深色文字：API 23 以下的系统通过窗口的扩展标志（setExtraFlags）或窗口属性里的厂商标志设置
 */
public class StatusBarUtil {

    private static final String EXTRA_FLAGS_CLASS = "android.view.MiuiWindowManager$LayoutParams";

    public static boolean isWindowDarkTextSupported() {
        try {
            Class.forName(EXTRA_FLAGS_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isActivityDarkTextSupported() {
        try {
            WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    public static void setWindowDarkText(Window window, boolean dark) {
        try {
            int flag = Class.forName(EXTRA_FLAGS_CLASS).getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            // setExtraFlags takes a value and a mask; the mask limits the change to this one bit,
            // so passing flag sets it and passing 0 clears it.
            window.getClass().getMethod("setExtraFlags", int.class, int.class).invoke(window, dark ? flag : 0, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setActivityDarkText(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field flagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            flagField.setAccessible(true);
            flagsField.setAccessible(true);
            int flag = flagField.getInt(null);
            int flags = flagsField.getInt(lp);
            // Example: with flags 0b0101 and flag 0b0010, dark gives 0b0111 and light gives
            // 0b0101, and other bits are kept. setAttributes then makes the window apply the
            // change.
            flagsField.setInt(lp, dark ? flags | flag : flags & ~flag);
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
