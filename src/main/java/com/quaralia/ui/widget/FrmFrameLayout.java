/*
 * A FrameLayout subclass with only the two standard constructors, which add nothing to
 * FrameLayout.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 页面内容及水印层容器
 */
public class FrmFrameLayout extends FrameLayout {

    public FrmFrameLayout(Context context) {
        super(context);
    }

    public FrmFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
