/*
 * ItemTouchHelper callback that drag-reorders either the module list (mode 1) or the card list
 * (mode 2) in place and reports each move to the adapter. isMovable gates both the drag flags and
 * the highlight: a row can move only if its list has more than one entry and its adapter position
 * falls inside that list. Swiping is off, since the swipe flags are 0 and onSwiped does nothing.
 * onSelectedChanged greys a row when its drag starts, and clearView restores a background chosen
 * by mode.
 */
package com.quaralia.app.widget.modulecard;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.bean.CardBean;
import com.quaralia.app.bean.ModuleBean;

import java.util.Collections;
import java.util.List;

public class ModuleCardMovement extends ItemTouchHelper.Callback {
    private List<ModuleBean> modules;
    private List<CardBean> cards;
    private RecyclerView.Adapter adapter;
    private int mode;

    public ModuleCardMovement(List<ModuleBean> modules, List<CardBean> cards, RecyclerView.Adapter adapter, int mode) {
        this.modules = modules;
        this.cards = cards;
        this.adapter = adapter;
        this.mode = mode;
    }

    /**
     * Adapter positions at or past the list size cannot be dragged, e.g. with 3 modules, position
     * 3 is fixed.
     */
    private boolean isMovable(RecyclerView.ViewHolder viewHolder) {

        if (mode == 1) {
            return modules.size() > 1 && viewHolder.getAdapterPosition() < modules.size();
        } else {
            return cards.size() > 1 && viewHolder.getAdapterPosition() < cards.size();
        }

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Modes other than 1 and 2 leave the background unchanged.
        if (mode == 1) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        } else if (mode == 2) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return super.isLongPressDragEnabled();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Grids allow all four directions; other layout managers allow vertical moves only.
        return makeMovementFlags(isMovable(viewHolder) ? (recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN) : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        if (mode == 1) {
            // A drop on a row past the list end is pulled back to the last index, e.g. 4 modules,
            // from 1 to 4 becomes 1 to 3; a row already last is refused.
            if (toPosition >= modules.size()) {
                if (fromPosition == modules.size() - 1) {
                    return false;
                } else {
                    toPosition -= 1;
                }
            }
            // Adjacent swaps shift the rows between by one and keep their order, e.g. [A,B,C] from
            // 0 to 2 gives [B,C,A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(modules, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(modules, i, i - 1);
                }
            }
        } else if (mode == 2) {
            if (toPosition >= cards.size()) {
                if (fromPosition == cards.size() - 1) {
                    return false;
                } else {
                    toPosition -= 1;
                }
            }
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(cards, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(cards, i, i - 1);
                }
            }
        }
        // The adjusted target is reported, so the adapter's position matches the list.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The highlight is applied only when a drag or swipe starts on a movable row.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (isMovable(viewHolder)) {
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#e0e0e0"));

            }
        }

    }
}
