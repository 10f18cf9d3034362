/*
 * Clears a view reference that the platform InputMethodManager keeps, using reflection, so a view
 * from a closed screen is no longer held there. The Field is looked up once and cached in a
 * static. The enabled flag switches the whole routine off.
 */
package com.quaralia.ui.baseactivity.control;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * InputMethodManager引发的内存泄露
 */
public class InputMethodLeakFixer {
    private static boolean enabled = true;
    private static Field lastServedViewField;

    public static void fixInputMethodLeak(Context context) {
        if (!enabled) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fields = {"mLastSrvView"};
        for (int i = 0; i < fields.length; ++i) {
            try {
                String fieldName = fields[i];
                // The cached field is reused on every later call and for every name in the array,
                // so only the first successful lookup counts.
                if (lastServedViewField == null) {
                    lastServedViewField = imm.getClass().getDeclaredField(fieldName);
                }
                if (lastServedViewField == null)
                    enabled = false;
                if (lastServedViewField != null) {
                    lastServedViewField.setAccessible(true);
                    // The field is set to null on this manager instance only. Any failure, such as
                    // a missing field, is caught and printed, so callers never see an exception.
                    lastServedViewField.set(imm, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
