/*
 * ScrollView that reports scroll and over-scroll changes to optional listeners, can be told to
 * ignore touches, and coordinates nested scrolling with an outer ScrollView. On each touch down it
 * turns touch handling back on and blocks the parent from intercepting. On each move it unblocks
 * the parent only once this view can no longer scroll in the finger's direction.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView
 */
public class ObservableScrollView extends ScrollView {

    private OnScrollChangedListener scrollViewListener;
    private OnOverScrolledListener overScrolledListener;
    private boolean touch = true;
    private ScrollView parentScrollView;
    private float lastY;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setOverScrolledListener(OnOverScrolledListener overScrolledListener) {
        this.overScrolledListener = overScrolledListener;
    }

    /**
     * false keeps this view from scrolling for the rest of the current gesture; the next touch
     * down turns scrolling on again.
     */
    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    /**
     * The outer scroll view is kept from taking the gesture while this one can still scroll in
     * the finger's direction.
     */
    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled before the superclass sees the event, so the reset and the parent blocking apply
        // to the whole gesture from its first event.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touch = true;
            lastY = ev.getY();
            if (parentScrollView != null) {
                parentScrollView.requestDisallowInterceptTouchEvent(true);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && parentScrollView != null) {
            float dy = ev.getY() - lastY;
            lastY = ev.getY();
            // A finger moving down (dy > 0) scrolls content toward the top, so direction -1 is
            // checked. At the top edge this returns false, and the outer view may then take the
            // gesture.
            parentScrollView.requestDisallowInterceptTouchEvent(canScrollVertically(dy > 0 ? -1 : 1));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While touch handling is off, the view neither intercepts nor consumes events, so they
        // stay with the children or go back to the parent.
        return touch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touch && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            // Called for every scroll change, including programmatic scrolls, with the new and old
            // offsets.
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // The clamped flags tell the listener the scroll hit an edge on that axis.
        if (overScrolledListener != null) {
            overScrolledListener.onOverScrolled(this, scrollX, scrollY, clampedX, clampedY);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    public interface OnOverScrolledListener {
        void onOverScrolled(ObservableScrollView scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }
}
