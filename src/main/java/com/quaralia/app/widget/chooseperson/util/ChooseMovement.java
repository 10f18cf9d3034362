/*
 * Lets an ItemTouchHelper reorder a list by dragging, without swipe. Only positions inside items
 * count as movable, and drags onto a position at or past the end of items are pulled back to the
 * last item. Each move swaps entries of the given list in place and then notifies the adapter, and
 * the dragged row's background is shaded while held and reset when released.
 */
package com.quaralia.app.widget.chooseperson.util;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class ChooseMovement<T> extends ItemTouchHelper.Callback {
    private List<T> items;
    private RecyclerView.Adapter adapter;

    public ChooseMovement(List<T> items, RecyclerView.Adapter adapter) {
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
    }

    /**
     * Grid layouts allow drags in four directions, other layouts only vertical; swipe flags are
     * always 0, which is why onSwiped does nothing.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        if(!isMovable(viewHolder)){
            dragFlags = 0;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return super.isLongPressDragEnabled();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // A target past the end of items is clamped to the last index; a drag from the last item
        // onto it would move nothing, so it is refused.
        if(toPosition>=items.size()){
            if(fromPosition == items.size()-1){
                return false;
            }else {
                toPosition--;
            }
        }
        // Adjacent swaps shift the items in between by one place; moving from 0 to 2 in [A, B, C]
        // gives [B, C, A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if(isMovable(viewHolder)) {
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#e0e0e0"));
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * A single item cannot move, nor can a row beyond the end of items.
     */
    private boolean isMovable(RecyclerView.ViewHolder viewHolder){
        int position = viewHolder.getAdapterPosition();
        return  items.size()>1 && position < items.size();
    }
}
