/*
 * A ViewPager whose swipe gestures can be switched off at run time: one flag, read on every touch,
 * gates both the intercept and the touch handler, while page changes made in code keep working.
 */
package com.quaralia.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止手势滑动的ViewPager
 */
public class EpointViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes like a plain ViewPager until setCanSlide(false) is called.
     */
    private boolean canSlide = true;

    public EpointViewPager(Context context) {
        super(context);
    }

    public EpointViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false ignores swipes; setCurrentItem still changes the page.
     */
    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is false the && short-circuits, so super is never called and touches are
        // left to the child views.
        return canSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSlide && super.onTouchEvent(ev);
    }
}
