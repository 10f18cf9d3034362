/*
 * Lists chosen chat groups. Each row shows a name, an optional introduction, a divider, a head
 * image and a delete button. The default head picture depends on a module setting read once at
 * construction. Deleting removes the group from the shared list, rebinds every row and then tells
 * the delete listener.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.AppConfig;
import com.quaralia.workplatform.dld.shanghai.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 群聊-选择-群聊-群聊Adapter
 */
public class ChooseOrderChatGroupAdapter extends ChooseOrderBaseAdapter<ChatGroupBean>
{

    /**
     * Read once in the constructor; a later change to the module setting does not reach an
     * existing adapter.
     */
    private boolean flockStyle;

    public ChooseOrderChatGroupAdapter(Context context, @NonNull List<ChatGroupBean> items) {
        super(context, items);
        flockStyle = AppConfig.getInstance().isModuleEnabled("ccim");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChatGroupBean item = items.get(position);
        OrderHolder holder = (OrderHolder) viewHolder;
        // The menu icon is hidden in every row of this list.
        holder.ivMenu.setVisibility(View.GONE);
        // Uses groupname, and roomname only when groupname is null or empty.
        String roomName = TextUtils.isEmpty(item.groupname) ? item.roomname : item.groupname;
        holder.tvName.setText(roomName);
        String introduction = item.introduction;
        if (introduction == null) {
            introduction = "";
        }
        if (!TextUtils.isEmpty(introduction)) {
            holder.tvTitle.setText(introduction);
            holder.tvTitle.setVisibility(View.VISIBLE);
        }
        else {
            holder.tvTitle.setVisibility(View.GONE);
        }
        // Only the last row shows lastLine; since deletion notifies the whole set, the new last
        // row is rebound and switches its divider.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
            holder.lastLine.setVisibility(View.VISIBLE);
        }
        else {
            holder.line.setVisibility(View.VISIBLE);
            holder.lastLine.setVisibility(View.GONE);
        }
        String photoUrl = item.photourl;
        int defaultIconId = flockStyle ? R.mipmap.img_flock_head_bg : R.mipmap.img_group_head_bg;
        // With no url the default picture is set directly; otherwise it serves as the loader's
        // placeholder through the display options.
        if (TextUtils.isEmpty(photoUrl)) {
            holder.ivHead.setImageResource(defaultIconId);
        }
        else {
            ImageLoader.getInstance()
                    .displayImage(photoUrl, holder.ivHead, ImageOptions.createSquareDisplayOptions(defaultIconId));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.wpl_choose_order_adapter, parent, false);
        final OrderHolder holder = new OrderHolder(itemView);
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at creation, because the holder
                // is reused for other rows.
                int position = holder.getLayoutPosition();
                items.remove(position);
                // Rebinds every row so that dividers and positions stay right after the removal.
                notifyDataSetChanged();
                if (deleteListener != null) {
                    // By now the list is already one shorter; the listener gets the removed item's
                    // former position.
                    deleteListener.onItemDelete(holder, position);
                }
            }
        });
        return holder;
    }

    /**
     * Views of the row layout that ChooseOrderPersonAdapter also inflates, plus a menu icon.
     */
    public static class OrderHolder extends RecyclerView.ViewHolder
    {
        public TextView tvName;
        public TextView tvTitle;
        public TextView tvHead;
        public RoundedImageView ivHead;
        public Button btnDelete;
        public View line;
        public View lastLine;
        public ImageView ivMenu;

        private OrderHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.choose_person_name_tv);
            this.tvTitle = (TextView) itemView.findViewById(R.id.choose_person_title_tv);
            this.tvHead = (TextView) itemView.findViewById(R.id.choose_head_tv);
            this.ivHead = (RoundedImageView) itemView.findViewById(R.id.choose_head_iv);
            this.btnDelete = (Button) itemView.findViewById(R.id.choose_person_delete_btn);
            this.line = itemView.findViewById(R.id.choose_person_line);
            this.lastLine = itemView.findViewById(R.id.choose_person_lastline);
            this.ivMenu = (ImageView) itemView.findViewById(R.id.iv_menu);
        }
    }
}
