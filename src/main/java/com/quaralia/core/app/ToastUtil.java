/*
 * Shows toasts from any thread on the top activity's UI thread, keeping one reusable Toast per
 * activity and cancelling all of them when the top activity changes.
 */
package com.quaralia.core.app;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaralia.core.application.FrmApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * toast提示窗
 *
 */
public class ToastUtil {

    private static Map<String, Toast> toastMap = new HashMap<>();
    private static String lastActivity = "";

    public static void showShort(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    private static void showToast(String msg, int duration) {
        Activity activity = FrmApplication.getInstance().getStackTopActivity();
        if (activity == null) {
            return;
        }
        // The key is the activity's toString, which differs between instances of the same class.
        String activityName = activity.toString();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // lastActivity and toastMap are touched only inside this runnable on the main
                // thread. Moving from activity X to Y cancels X's toast before Y shows its own.
                if (!TextUtils.equals(activityName, lastActivity)) {
                    lastActivity = activityName;
                    for (Map.Entry<String, Toast> entry : toastMap.entrySet()) {
                        entry.getValue().cancel();
                    }
                }
                Toast near = toastMap.get(activityName);
                if (near == null) {
                    near = Toast.makeText(FrmApplication.getInstance(), msg, duration);
                    toastMap.put(activityName, near);
                } else {
                    // Reusing the cached Toast replaces the text of one already on screen instead
                    // of queuing a second one.
                    near.setText(msg);
                }
                near.setDuration(duration);
                near.show();
            }
        });
    }
}
