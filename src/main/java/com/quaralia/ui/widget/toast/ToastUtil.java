/*
 * Short toast helpers; all three methods make the same short toast from the application context.
 */
package com.quaralia.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts shown from a page's context.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        // Uses the application context instead of the given one, so the toast does not keep the
        // page alive.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showShort(Context context, String message) {
        show(context, message);
    }
}
