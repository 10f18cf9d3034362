/*
 * Callback for a tap on a RecyclerView item, given the adapter, the tapped view and its position.
 */
package com.quaralia.ui.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView条目点击
 */
public interface OnItemClickListener {
    void onItemClick(RecyclerView.Adapter adapter, View view, int position);
}
