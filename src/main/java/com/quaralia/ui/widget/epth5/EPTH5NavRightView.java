/*
 * A horizontal row with a "more" and a "close" text button, inflated from a layout into this view.
 * Both taps go to the NavRightClickListener given at construction. setStyle picks one text colour
 * for both buttons and can be called again when the bar's colour changes.
 */
package com.quaralia.ui.widget.epth5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.ui.R;

/**
 * 小程序导航栏右侧的“更多”和“关闭”按钮；蓝色导航栏上用白字
 */
public class EPTH5NavRightView extends LinearLayout {
    private final TextView moreButton;
    private final TextView closeButton;

    public EPTH5NavRightView(Context context, boolean isBlueStyle, final NavRightClickListener listener) {
        super(context);
        // Attaches the inflated layout to this view, so the two buttons can be found in it below.
        LayoutInflater.from(context).inflate(R.layout.frm_epth5_nav_right_view, this);
        moreButton = (TextView) findViewById(R.id.tv_nav_more);
        closeButton = (TextView) findViewById(R.id.tv_nav_close);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener from the constructor is used as is and has to be non-null by the
                // time a button is tapped.
                listener.onMoreClick();
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClick();
            }
        });
        setStyle(isBlueStyle);
    }

    public void setStyle(boolean isBlueStyle) {
        // True selects the blue-style colour and false the plain one; both buttons get the same
        // colour.
        int color = ContextCompat.getColor(getContext(), isBlueStyle ? R.color.frm_epth5_nav_text_blue_style : R.color.frm_epth5_nav_text);
        moreButton.setTextColor(color);
        closeButton.setTextColor(color);
    }
}
