/*
 * Shows short toasts through one shared Toast built on first use; later calls replace its text and
 * show it again, so messages replace each other instead of queueing.
 */
package com.quaralia.core.util.toast;

import android.widget.Toast;

import com.quaralia.core.application.ImageOptions;

public class ToastHelper {

    private static Toast toast;

    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(ImageOptions.getApplication().getStackTopActivity().getApplicationContext(), text,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

}
