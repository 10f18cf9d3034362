/*
 * A ViewPager whose swiping can be switched off, and which, while switched on, asks its nearest
 * ViewPager ancestor not to take over its touch events. Both touch callbacks check the flag that
 * setPagingEnabled sets, so the pager ignores touches until that method is called with true.
 */
package com.quaralia.epointhandwrite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止翻页，并阻止父ViewPager拦截滑动事件的ViewPager
 */
public class InterceptViewPager extends ViewPager {

    /**
     * Starts false, so a freshly inflated pager returns false for every touch and leaves the
     * events to other views.
     */
    private boolean enabled = false;

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!enabled) {
            return false;
        }

        // Walks up the parent chain to the first ViewPager. If there is none, p ends as null and
        // no request is made.
        ViewParent p = getParent();
        //循环获取父View，直到找到ViewPager
        while (p != null && !(p instanceof ViewPager)) {
            p = p.getParent();
        }
        if (p != null) {
            //让父ViewPager不拦截事件
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                p.requestDisallowInterceptTouchEvent(true);
            }

            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                p.requestDisallowInterceptTouchEvent(true);
            }

            if (ev.getAction() == MotionEvent.ACTION_UP) {
                p.requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
