/*
 * Lets the user close an activity by dragging its content from the left edge. bindActivity moves
 * the window's content view into this layout. A ViewDragHelper with left-edge tracking captures
 * that view only when an edge drag starts, and the touch overrides feed events to the helper while
 * sliding is enabled. On release, the view settles off-screen or back at 0, animated by
 * computeScroll. The activity is finished once the content reaches the right edge.
 */
package com.quaralia.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 右滑关闭页面：从左边缘拖动内容，超过三分之一宽度或快速滑动时关闭activity
 */
public class SlidingLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private boolean enableSlidClose = true;

    public SlidingLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Ordinary touches on the content never start a drag; only onEdgeDragStarted
                // captures it.
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                dragHelper.captureChildView(content, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between its resting place and one full width to the right; it
                // never moves left of 0.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // A fling faster than ten times the helper's minimum velocity, or a drop past a
                // third of the width, closes the page. At 1080 px wide, the threshold is 360 px.
                boolean close = xvel > dragHelper.getMinVelocity() * 10 || child.getLeft() > getWidth() / 3;
                dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                invalidate();
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                // The settle can report the final position more than once, so isFinishing keeps
                // finish from running twice. The content is already off-screen, so the exit
                // animation is turned off.
                if (left >= getWidth() && !activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Moves the activity's content into this layout, once, and turns sliding close on.
     */
    public void bindActivity(Activity activity) {
        enableSlidClose = true;
        // A layout that is already attached only turns sliding back on, so the content is never
        // moved twice.
        if (getParent() != null) {
            return;
        }
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child is taken as the page content, then this layout replaces it
        // in the decor view.
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void setEnableSlidClose(boolean enableSlidClose) {
        this.enableSlidClose = enableSlidClose;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Before bindActivity there is no content to drag, so touches pass through untouched.
        return enableSlidClose && content != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableSlidClose || content == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation one frame at a time until the view reaches its target.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
