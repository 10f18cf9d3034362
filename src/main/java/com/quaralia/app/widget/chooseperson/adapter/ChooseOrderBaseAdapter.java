/*
 * Base for adapters that list already chosen items, each with a delete button. It holds the item
 * list shared with the caller, derives the row count from it, and keeps an optional listener told
 * after each deletion.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 选择人排序Item显示的适配器
 */

public abstract class ChooseOrderBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    protected Context context;
    /**
     * The caller's list is kept as is; subclasses remove from it directly on delete, so the caller
     * sees the removal too.
     */
    @NonNull
    protected List<T> items;
    @Nullable
    protected OnItemDeleteListener deleteListener;

    public ChooseOrderBaseAdapter(Context context, @NonNull List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemDeleteListener(@Nullable OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Called after the item is removed and the adapter notified, with the position the item had
     * before removal.
     */
    public interface OnItemDeleteListener
    {
        void onItemDelete(RecyclerView.ViewHolder holder, int position);
    }
}
