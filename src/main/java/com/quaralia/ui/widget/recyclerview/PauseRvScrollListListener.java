/*
 * A scroll listener that pauses the shared Universal Image Loader during a fling and resumes it in
 * every other scroll state.
 */
package com.quaralia.ui.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表快速滑动时暂停图片加载，停下后恢复
 */
public class PauseRvScrollListListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Until the loader has been initialised, scrolling leaves it alone.
        if (!imageLoader.isInited()) {
            return;
        }
        // Only SETTLING pauses. Dragging by finger and coming to rest both resume, so images keep
        // loading during slow scrolls.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            imageLoader.pause();
        } else {
            imageLoader.resume();
        }
    }
}
