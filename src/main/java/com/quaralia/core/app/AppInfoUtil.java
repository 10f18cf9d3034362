/*
 * Reads this app's label, version and signing-certificate digest from PackageManager, builds
 * launch intents and copies text to the clipboard. Label and version are cached in static fields
 * that the getters fill lazily on first use and that change afterwards only when refreshAppInfo is
 * called again.
 */
package com.quaralia.core.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 应用信息：名称、版本、签名证书、启动Intent和剪贴板
 */
public class AppInfoUtil {
    private static String appName;
    private static String versionName;

    /**
     * 重新读取应用名称和版本（名称随系统语言变化）
     */
    public static void refreshAppInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        appName = context.getApplicationInfo().loadLabel(pm).toString();
        try {
            // versionName can itself be null in PackageInfo; getVersionName maps that to "".
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
    }

    public static String getAppName(Context context) {
        if (appName == null) {
            refreshAppInfo(context);
        }
        return appName;
    }

    /**
     * Returns the same value as getAppName, so the folder name follows the app's current label.
     */
    public static String getAppFolderName(Context context) {
        return getAppName(context);
    }

    public static String getVersionName(Context context) {
        if (versionName == null) {
            refreshAppInfo(context);
        }
        return versionName == null ? "" : versionName;
    }

    /**
     * APK签名证书的MD5（十六进制小写）；读不到签名时为""
     */
    @SuppressWarnings("deprecation")
    public static String getSignatureMd5(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed. "%02x" writes each byte as two lowercase hex
            // digits using its unsigned value, so -1 gives "ff" and the 16-byte digest gives 32
            // characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Intent getLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * 其他应用的启动Intent：有类名时启动该页面，否则启动其入口页面；应用不存在时为null
     */
    public static Intent getLaunchIntent(Context context, String packageName, String className) {
        // A null or empty className uses the package's launcher entry, which PackageManager
        // returns as null when it finds none; with a className the explicit Intent is built
        // without looking the package up.
        if (TextUtils.isEmpty(className)) {
            return context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        return new Intent().setClassName(packageName, className);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip has no label; when no clipboard service is returned, nothing is copied and
            // no error is raised.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }
}
