/*
 * An ImageView subclass with only the two standard constructors.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 导航栏图标按钮
 */
public class NbImageView extends ImageView {

    public NbImageView(Context context) {
        super(context);
    }

    public NbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
