/*
 * Callback for a long press on a RecyclerView item, given the adapter, the pressed view and its
 * position.
 */
package com.quaralia.ui.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView条目长按
 */
public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.Adapter adapter, View view, int position);
}
