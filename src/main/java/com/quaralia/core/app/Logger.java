/*
 * Gates log calls behind two static flags: enabled, which starts true, and debug, read by
 * reflection from the app's BuildConfig.DEBUG when the class loads. Every overload funnels into a
 * three-argument form that returns early unless both flags are set. When separate is empty, that
 * form works out the calling file, line and thread.
 */
package com.quaralia.core.app;

import android.text.TextUtils;

import com.quaralia.core.util.reflect.ReflectUtil;

import java.util.Locale;

public class Logger {

    private static boolean enabled = true;
    private static boolean debug;

    static {
        try {
            String className = "com.quaralia.app.BuildConfig";
            Object obj = ReflectUtil.getField(className, "DEBUG");
            // If the class or field cannot be read, the exception is printed and debug keeps its
            // default false, so every log method returns early.
            debug = (Boolean) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日志输出时的线程信息
     *
     * @return 线程信息
     */
    private static String getCallerLocation() {
        Thread t = Thread.currentThread();
        StackTraceElement[] traces = t.getStackTrace();
        int j = 3;
        while (true) {
            StackTraceElement stack = traces[j];
            String className = stack.getClassName();
            int point = className.lastIndexOf(".");
            className = className.substring(point + 1);
            j++;
            if (!TextUtils.equals(Logger.class.getSimpleName(), className)) {
                String threadName = t.getName();
                return String.format(Locale.CHINA, "(%s:%s)/%s", stack.getFileName(), stack.getLineNumber(), threadName);
            }
        }
    }

    public static void logInfo(String info) {
        logInfo("", info);
    }

    public static void logInfo(String separate, String info) {
        logInfo(separate, info, null);
    }

    public static void logInfo(String separate, String info, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (!debug) {
            return;
        }
        if (TextUtils.isEmpty(separate)) {
            getCallerLocation();
        }
    }

    public static void logError(String separate, String info) {
        logError(separate, info, null);
    }

    public static void logError(String separate, String info, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (!debug) {
            return;
        }
        if (TextUtils.isEmpty(separate)) {
            getCallerLocation();
        }
    }

    public static void logDebug(String info) {
        logDebug("", info);
    }

    public static void logDebug(String separate, String info) {
        logDebug(separate, info, null);
    }

    public static void logDebug(String separate, String info, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (!debug) {
            return;
        }
        if (TextUtils.isEmpty(separate)) {
            getCallerLocation();
        }
    }
}
