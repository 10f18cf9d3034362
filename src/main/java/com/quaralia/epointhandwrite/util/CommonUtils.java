/*
 * Sets paint defaults for the signing pad: reads the stored width and colour index from the cache
 * and pushes them into SignPath's static fields. Also converts dp to pixels.
 */
package com.quaralia.epointhandwrite.util;

import android.content.Context;
import android.graphics.Color;

import com.quaralia.core.app.StringUtil;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.epointhandwrite.view.SignPath;

public class CommonUtils {
    /**
     * 可选的六种画笔颜色
     */
    public static final int[] paintColors = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.GRAY};

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 从缓存读出画笔粗细（默认 4）设给 SignPath，并返回它
     */
    public static int initDefaultPaintWidth() {
        int width = StringUtil.toIntOrDefault(CacheUtil.get(SignPad.SIGN_PAINT_WIDTH), 4);
        SignPath.widthWeight = width;
        return width;
    }

    /**
     * 从缓存读出画笔颜色下标（默认 0）设给 SignPath，并返回下标
     */
    public static int initDefaultPaintColor() {
        int index = StringUtil.toIntOrDefault(CacheUtil.get(SignPad.SIGN_PAINT_COLOR), 0);
        // A stored index outside the six colours, such as 9, falls back to 0, which is black.
        if (index < 0 || index >= paintColors.length) {
            index = 0;
        }
        SignPath.paintColor = paintColors[index];
        return index;
    }
}
