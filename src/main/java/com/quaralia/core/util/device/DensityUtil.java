/*
 * Converts by the display density and rounds to nearest by adding 0.5 before truncating; for
 * example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px. The other dp methods only
 * delegate.
 */
package com.quaralia.core.util.device;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
