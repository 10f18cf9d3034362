/*
 * Badge text view with fixed white, small, centred text, dp-based padding and minimum width, and a
 * choice of two background drawables.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.quaralia.ui.R;

/**
 * 未读数角标
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    /**
     * White centred small text on the normal (red) badge.
     */
    public void initStyle() {
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // Dips are turned into pixels with the screen density. At density 3 this gives 12 px of
        // side padding.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // A 16 dp minimum width (48 px at density 3) keeps a one-digit badge from getting narrower
        // than that.
        setMinWidth((int) (16 * getResources().getDisplayMetrics().density));
        setNormalStyle();
    }

    public void setNormalStyle() {
        setBackgroundResource(R.drawable.frm_badge_bg);
    }

    /**
     * Muted rows show their count on grey.
     */
    public void setGreyStyle() {
        setBackgroundResource(R.drawable.frm_badge_grey_bg);
    }
}
