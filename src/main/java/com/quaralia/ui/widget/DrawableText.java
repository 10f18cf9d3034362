/*
 * Text view that holds one compound drawable on a chosen side, given as a number, with an optional
 * press fade.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 带图标的文字，图标位置 1 左、2 上、3 右、4 下
 */
public class DrawableText extends TextView {

    private boolean clickAnimation;

    public DrawableText(Context context) {
        super(context);
    }

    public DrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableText(Context context, String text, int drawableRes, int position, int width, int height) {
        super(context);
        setText(text);
        setDrawable(drawableRes, position, width, height);
    }

    public void setDrawable(int drawableRes, int position) {
        setDrawable(drawableRes, position, -1, -1);
    }

    /**
     * Replaces the compound drawables with one at the given position. A negative width or height
     * keeps the drawable's own size.
     */
    public void setDrawable(int drawableRes, int position, int width, int height) {
        // A missing resource gives null, and then every side is cleared.
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        if (drawable != null) {
            // setCompoundDrawables draws nothing useful without bounds, so they are set here. For
            // example, width 48 and height -1 gives 48 by the drawable's own height.
            drawable.setBounds(0, 0, width < 0 ? drawable.getIntrinsicWidth() : width,
                    height < 0 ? drawable.getIntrinsicHeight() : height);
        }
        // Any other drawables are removed. A position outside 1 to 4 clears all four sides.
        setCompoundDrawables(position == 1 ? drawable : null, position == 2 ? drawable : null,
                position == 3 ? drawable : null, position == 4 ? drawable : null);
    }

    /**
     * true fades the view while it is pressed.
     */
    public void setClickAnimation(boolean clickAnimation) {
        this.clickAnimation = clickAnimation;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (clickAnimation) {
            // The fade to half opacity and back takes 100 ms. When the flag is off, pressing
            // changes nothing visually.
            animate().alpha(pressed ? 0.5f : 1f).setDuration(100);
        }
    }
}
