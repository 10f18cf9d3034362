/*
 * A drawable that tiles one line of text across its bounds, tilted 30 degrees. The text is fixed
 * at construction and comes from WaterMarkHelper when none is given. draw lays a grid of copies
 * over a square large enough to cover the bounds after rotation. Alpha and colour filter go
 * straight to the shared paint.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.quaralia.ui.R;
import com.quaralia.ui.watermark.WaterMarkHelper;

/**
 * 水印背景：文字斜向平铺
 */
public class WaterMarkDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final float gap;

    /**
     * An empty text takes the signed-in user's watermark text from WaterMarkHelper.
     */
    public WaterMarkDrawable(Context context, String text) {
        // Resolved once here, so later changes to the helper's text do not reach this drawable.
        this.text = TextUtils.isEmpty(text) ? WaterMarkHelper.getWaterMarkText() : text;
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(ContextCompat.getColor(context, R.color.water_text));
        paint.setTextSize(14 * density);
        // Serves both as the spacing between rows and as the blank space added after each copy
        // within a row.
        gap = 80 * density;
    }

    @Override
    public void draw(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Rect bounds = getBounds();
        float step = paint.measureText(text) + gap;
        // Half the diagonal, so the grid, centred on the bounds, still covers every corner once
        // rotated. Bounds of 300 by 400 give 250, so tiling runs from 250 above and left of the
        // centre to 250 below and right.
        float half = (float) Math.hypot(bounds.width(), bounds.height()) / 2;
        // save and restore keep the rotation from affecting whatever the canvas draws after this
        // drawable.
        canvas.save();
        canvas.rotate(-30, bounds.exactCenterX(), bounds.exactCenterY());
        for (float y = bounds.exactCenterY() - half; y < bounds.exactCenterY() + half; y += gap) {
            for (float x = bounds.exactCenterX() - half; x < bounds.exactCenterX() + half; x += step) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
