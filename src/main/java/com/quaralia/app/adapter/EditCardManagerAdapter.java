/*
 * Binds a list of cards to rows showing an icon, a title, an action button and, in edit mode, a
 * drag handle. The mode is fixed at construction: edit rows show a delete button and the handle,
 * other rows an add button. Clicks on the action area go to one OnItemClickListener with the row's
 * current position. Binding also writes each card's 1-based order back into its bean.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.bean.CardBean;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.workplatform.dld.shanghai.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EditCardManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and held by reference, so callers that reorder or edit this list work on the same
     * objects the adapter binds and numbers.
     */
    public List<CardBean> cards;
    private Context context;
    private ImageLoader imageLoader;
    private OnItemClickListener itemClickListener;
    private boolean editMode;

    public EditCardManagerAdapter(Context context, List<CardBean> cards, boolean editMode) {
        this.cards = cards;
        this.context = context;
        this.editMode = editMode;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // The holder's adapter position is used instead of the pos argument, for both the card
        // lookup and the order.
        final int position = viewHolder.getAdapterPosition();
        EditCardViewHolder holder = (EditCardViewHolder) viewHolder;
        holder.icon.setVisibility(View.VISIBLE);
        holder.titleView.setVisibility(View.VISIBLE);
        // The action area carries the mode as its tag and the drag area carries the card id, so
        // code can read them back from the clicked or dragged view.
        holder.actionLayout.setTag(editMode);
        if (editMode) {
            holder.actionButton.setImageResource(R.mipmap.img_delect_btn);
            holder.dragIcon.setVisibility(View.VISIBLE);
        } else {
            holder.actionButton.setImageResource(R.mipmap.img_add_btn);
            holder.dragIcon.setVisibility(View.GONE);
        }
        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read again at click time, so the listener gets the row's
                    // place after any moves since binding.
                    itemClickListener.onItemClick(EditCardManagerAdapter.this, view, viewHolder.getAdapterPosition());
                }
            }
        });
        CardBean bean = cards.get(position);
        holder.titleView.setText(bean.title);
        holder.dragLayout.setTag(bean.id);
        // Only the last row shows the end divider; every other row shows the normal one.
        if (position == getItemCount() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
            holder.lastDividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.lastDividerLine.setVisibility(View.GONE);
        }
        // Order is 1-based and set as a side effect of binding, so the card at position 0 gets
        // order 1. Cards not yet bound keep their previous order.
        bean.order = position + 1;
        imageLoader.displayImage(bean.iconurl, holder.icon, ImageOptions.createDisplayOptions(0, R.mipmap.img_apply_normal, true, true));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.wpl_edit_card_adapter, viewGroup, false);
        EditCardViewHolder holder = new EditCardViewHolder(view);

        return holder;
    }

    /**
     * Can be set after rows are bound, because the click handler reads this field only when a
     * click happens.
     */
    public void setItemclickListener(OnItemClickListener itemclickListener) {
        this.itemClickListener = itemclickListener;
    }

    private class EditCardViewHolder extends RecyclerView.ViewHolder {
        View lastDividerLine;
        ImageView icon;
        ImageView actionButton;
        ImageView dragIcon;
        TextView titleView;
        LinearLayout dragLayout;
        View dividerLine;
        View actionLayout;

        public EditCardViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            actionButton = view.findViewById(R.id.iv_btn);
            dragIcon = view.findViewById(R.id.iv_drag);
            titleView = view.findViewById(R.id.tv_title);
            dragLayout = view.findViewById(R.id.ll_drag);
            dividerLine = view.findViewById(R.id.ll_line);
            lastDividerLine = view.findViewById(R.id.ll_lastline);
            actionLayout = view.findViewById(R.id.ll_btn);
        }


    }
}
