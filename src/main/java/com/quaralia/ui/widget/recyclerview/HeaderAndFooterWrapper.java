/*
 * A RecyclerView adapter that shows another adapter's items followed by extra footer views.
 * Positions below the inner count go to the inner adapter. Each position after that is a footer
 * with its own view type, counting up from 200000, so onCreateViewHolder can tell which footer
 * view to wrap.
 */
package com.quaralia.ui.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在原适配器的条目后追加底部View
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = 200000;
    private final RecyclerView.Adapter inner;
    private final List<View> footViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.inner = adapter;
    }

    public void addFootView(View view) {
        footViews.add(view);
    }

    public void clearFootViews() {
        footViews.clear();
    }

    public int getFootersCount() {
        return footViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = inner.getItemCount();
        // With 5 inner items and 2 footers, position 6 gives type 200001, which onCreateViewHolder
        // turns back into footViews.get(1).
        return position < count ? inner.getItemViewType(position) : TYPE_FOOTER + position - count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any inner type of 200000 or more would be taken as a footer here, so the inner adapter's
        // types have to stay below 200000.
        if (viewType >= TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footViews.get(viewType - TYPE_FOOTER)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footers are complete views already, so they need no binding.
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Inner items plus footers; with no footers this equals the inner adapter's count.
        return inner.getItemCount() + footViews.size();
    }
}
