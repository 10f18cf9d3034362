/*
 * Static helpers over Android system services and settings. Only getDeviceId touches shared state,
 * through the CacheUtil key key_deviceId. getNetworkType drives InterceptorFactory's offline
 * check, and the window helpers change flags on the given Activity's window.
 */
package com.quaralia.core.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quaralia.core.cache.CacheUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息、屏幕、状态栏、软键盘和短信
 */
public class DeviceUtil {

    /**
     * @return -1为无网络，否则为ConnectivityManager的网络类型（0移动网络，1 WiFi ...）
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is present but not connected, for example one still connecting, also
        // counts as -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * 取ANDROID_ID；取不到时用首次生成并缓存的UUID
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back only when ANDROID_ID is empty. The generated id is 32 hex characters without
        // dashes and stays the same until the cache is cleared.
        if (TextUtils.isEmpty(id)) {
            id = CacheUtil.get("key_deviceId");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                CacheUtil.put("key_deviceId", id);
            }
        }
        return id;
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only the interface named wlan0 counts; with no such interface or no hardware
                // address, the method returns an empty string.
                if ("wlan0".equalsIgnoreCase(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two uppercase hex digits, joined by colons; for
                        // example, bytes 0x0A and 0xFF give 0A:FF.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; both LARGE and XLARGE count as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize includes the system bars, unlike getScreenWidth's display metrics, which may
        // exclude them.
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name and returns 0 if that
        // resource does not exist.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * @param dark 状态栏文字是否为深色
     */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from API 23; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is set or masked; the other visibility flags
            // are kept.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 内容铺到透明状态栏下面
     *
     * @param hideNavigation 是否同时隐藏底部导航栏
     */
    public static void setFullScreen(Activity activity, boolean hideNavigation) {
        Window window = activity.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (hideNavigation) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // Replaces all system UI flags, so a dark status bar set earlier through setStatusBarDark
        // is cleared and must be set again afterwards.
        window.getDecorView().setSystemUiVisibility(flags);
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void showKeyboard(View view) {
        // Takes focus first so the input method attaches to this view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies the window token.
        hideKeyboard(view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void sendSms(Context context, String phone) {
        sendSms(context, phone, "");
    }

    public static void sendSms(Context context, String phone, String message) {
        // smsto: opens the messaging app addressed to phone, and sms_body fills in the text
        // without sending it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", message);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
