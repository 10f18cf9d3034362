/*
 * Maps integer request types to permission arrays through groupOf, then checks, explains or
 * requests those permissions with AndroidX compat calls. Alias methods delegate to the base
 * methods. On API 23 and up the overlay permission is a special case: it is checked with
 * Settings.canDrawOverlays and requested by opening the system overlay settings page instead of
 * the runtime dialog.
 */
package com.quaralia.core.util.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

/**
 * 运行时权限：权限组、请求码，以及检查、申请和打开设置页。
 * H5传来的权限类型即请求码（REQUEST_CAMERA等），按请求码找到权限组。
 */
public class PermissionHelper {
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] PERMISSIONS_PHONE = {Manifest.permission.CALL_PHONE};
    public static final String[] PERMISSIONS_SMS = {Manifest.permission.SEND_SMS};
    public static final String[] PERMISSIONS_CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    public static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Not a runtime permission; on API 23 and up, hasPermissions and requestPermissions route it
     * through the overlay settings instead.
     */
    public static final String[] PERMISSION_OVERLAY = {Manifest.permission.SYSTEM_ALERT_WINDOW};
    /**
     * 主页需要的权限：存储和定位
     */
    public static final String[] PERMISSION_LIST = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * These aliases refer to the very same arrays, so a change to one element shows under every
     * name.
     */
    public static final String[] PERMISSION_STORAGE = PERMISSIONS_STORAGE;
    public static final String[] STORAGE_PERMISSIONS = PERMISSIONS_STORAGE;
    public static final String[] PERMISSION_MICROPHONE = PERMISSIONS_MICROPHONE;
    public static final String[] RECORD_AUDIO_PERMISSION = PERMISSIONS_MICROPHONE;
    public static final String[] PERMISSION_LOCATION = PERMISSIONS_LOCATION;
    public static final String[] PERMISSION_PHONE = PERMISSIONS_PHONE;
    public static final String[] PERMISSION_SMS = PERMISSIONS_SMS;
    public static final String[] CAMERA_PERMISSIONS = PERMISSIONS_CAMERA;
    public static final String[] SCAN_PERMISSIONS = PERMISSIONS_CAMERA;

    /**
     * Codes 1 to 8 also serve as the permission types accepted by groupOf; for example,
     * REQUEST_LOCATION (3) resolves to the fine and coarse location pair.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_MICROPHONE = 2;
    public static final int REQUEST_LOCATION = 3;
    public static final int REQUEST_PHONE = 4;
    public static final int REQUEST_SMS = 5;
    public static final int REQUEST_CONTACTS = 6;
    public static final int REQUEST_STORAGE = 7;
    /**
     * The only combined type; groupOf builds a new two-element array for it on each call.
     */
    public static final int REQUEST_CAMERA_MICROPHONE = 8;
    public static final int REQUEST_CODE = 9;

    /**
     * The code aliases equal the base codes, so a result for STORAGE_REQUEST_CODE cannot be told
     * apart from one for REQUEST_STORAGE.
     */
    public static final int REQUEST_CODE_STORAGE = REQUEST_STORAGE;
    public static final int STORAGE_REQUEST_CODE = REQUEST_STORAGE;
    public static final int REQUEST_CODE_MICROPHONE = REQUEST_MICROPHONE;
    public static final int RECORD_AUDIO_REQUEST_CODE = REQUEST_MICROPHONE;
    public static final int REQUEST_CODE_LOCATION = REQUEST_LOCATION;
    public static final int SCAN_REQUEST_CODE = REQUEST_CAMERA;

    /**
     * Unknown types, including 0 and REQUEST_CODE (9), throw IllegalArgumentException, so every
     * type-based method below throws too.
     */
    private static String[] groupOf(int type) {
        switch (type) {
            case REQUEST_CAMERA:
                return PERMISSIONS_CAMERA;
            case REQUEST_MICROPHONE:
                return PERMISSIONS_MICROPHONE;
            case REQUEST_LOCATION:
                return PERMISSIONS_LOCATION;
            case REQUEST_PHONE:
                return PERMISSIONS_PHONE;
            case REQUEST_SMS:
                return PERMISSIONS_SMS;
            case REQUEST_CONTACTS:
                return PERMISSIONS_CONTACTS;
            case REQUEST_STORAGE:
                return PERMISSIONS_STORAGE;
            case REQUEST_CAMERA_MICROPHONE:
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            default:
                throw new IllegalArgumentException("unknown permission type: " + type);
        }
    }

    /**
     * 全部已授予时为true；悬浮窗权限按系统的悬浮窗开关判断
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first denied permission, and an empty list returns true. Example: the
            // location pair with only coarse granted returns false.
            boolean granted = Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? Settings.canDrawOverlays(context)
                    : ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean checkPermission(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * An int argument selects this overload rather than the String varargs one.
     */
    public static boolean hasPermission(Context context, int type) {
        return hasPermissions(context, groupOf(type));
    }

    public static boolean isGranted(Context context, int type) {
        return hasPermissions(context, groupOf(type));
    }

    public static boolean shouldShowRationale(Activity activity, int type) {
        // True if the system advises explaining any permission in the group. It returns false
        // before the first request and after a permanent denial.
        for (String permission : groupOf(type)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结果回到该页面的onRequestPermissionsResult；悬浮窗权限打开系统设置页，结果回到onActivityResult
     */
    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        // A non-Activity context is silently ignored: no dialog is shown and no result callback
        // follows.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // If the array mixes the overlay permission with others, only the settings page opens and
        // the others are not requested.
        if (Arrays.asList(permissions).contains(Manifest.permission.SYSTEM_ALERT_WINDOW) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No grant array arrives with this result, so read the outcome through hasPermissions.
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void requestPermission(Context context, String[] permissions, int requestCode) {
        requestPermissions(context, permissions, requestCode);
    }

    /**
     * requestCode here is independent of type, so results can arrive under a different code from
     * the type passed.
     */
    public static void requestPermission(Activity activity, int type, int requestCode) {
        requestPermissions(activity, groupOf(type), requestCode);
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void openAppSettings(Activity activity) {
        // Started with a plain startActivity, so no result returns to the caller.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    public static void openSettings(Activity activity) {
        openAppSettings(activity);
    }

    public static void openPermissionSettings(Activity activity) {
        openAppSettings(activity);
    }
}
