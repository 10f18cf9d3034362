/*
 * Shows one text banner in a window added straight to the WindowManager. Static state means at
 * most one banner exists per process. show adds the view only when none is showing, so the text of
 * a banner already visible is not replaced. hide removes the view and clears the reference that
 * isShowing reads. The WindowManager and LayoutParams are built once and reused.
 */
package com.quaralia.app.overlay;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaralia.core.util.device.PermissionHelper;

public class OverlayToast {
    /**
     * Non-null exactly while the banner is attached; isShowing depends on this.
     */
    private static TextView overlayView;

    private static WindowManager windowManager;

    private static WindowManager.LayoutParams layoutParams;

    public static void show(Context context, String text){
        WindowManager windowManager = getWindowManager(context);
        if (overlayView == null) {
            overlayView = new TextView(context);
            overlayView.setBackgroundColor(Color.parseColor("#16ABEA"));
            overlayView.setTextColor(Color.WHITE);
            overlayView.setText(text);
            overlayView.setTextSize(20);
            overlayView.setPadding(30, 30, 30, 30);
            overlayView.setGravity(Gravity.CENTER);
            // Built once, so the window type chosen on the first call stays even if the overlay
            // permission changes later.
            if (layoutParams == null){
                layoutParams = new WindowManager.LayoutParams();
                // With SYSTEM_ALERT_WINDOW granted, Android O and later use
                // TYPE_APPLICATION_OVERLAY; older versions use TYPE_SYSTEM_OVERLAY.
                if (hasOverlayPermission(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
                    }
                } else {
                    // Without the permission, versions above M use TYPE_PHONE, and M or lower uses
                    // TYPE_TOAST.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    } else {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    }
                }
                // Not focusable and not touchable, so input passes through to the windows beneath.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and text height;
                // alpha 0.7 leaves the banner partly see-through.
                layoutParams.width = -1;
                layoutParams.height = -2;
                layoutParams.alpha = 0.7f;
            }
            windowManager.addView(overlayView, layoutParams);
        }
    }

    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static void hide(Context context){
        if (overlayView != null){
            // Removed through the same cached WindowManager that added it.
            getWindowManager(context).removeView(overlayView);
            overlayView = null;
        }
    }

    public static boolean isShowing(){
        return overlayView != null;
    }

    private static boolean hasOverlayPermission(Context context) {
        return PermissionHelper.hasPermissions(context, Manifest.permission.SYSTEM_ALERT_WINDOW);
    }
}
