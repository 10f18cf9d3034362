/*
 * Lists chosen people with a name, an organisation unit line, a divider, a head image and a delete
 * button. Deleting removes the person from the shared list, rebinds every row and then tells the
 * delete listener. People whose canSelect is false get no delete button, so they cannot be removed
 * from this list.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.util.image.HeadImageUtil;
import com.quaralia.workplatform.dld.shanghai.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 选择-已选择人员-选择人员Adapter
 */

public class ChooseOrderPersonAdapter extends ChooseOrderBaseAdapter<UserBean>
{
    public ChooseOrderPersonAdapter(@NonNull Context context, @NonNull List<UserBean> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserBean item = items.get(position);
        OrderHolder holder = (OrderHolder) viewHolder;
        // Uses displayname, and username only when displayname is null or empty; the same name is
        // passed on for the head.
        String name = TextUtils.isEmpty(item.displayname) ? item.username : item.displayname;
        holder.tvName.setText(name);
        // The unit line is hidden when ouname is null or empty.
        if (TextUtils.isEmpty(item.ouname)) {
            holder.tvTitle.setVisibility(View.GONE);
        }
        else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(item.ouname);
        }

        // Hiding the delete button is what keeps people who cannot be selected in the list.
        if (!item.canSelect) {
            holder.btnDelete.setVisibility(View.GONE);
        }
        else {
            holder.btnDelete.setVisibility(View.VISIBLE);
        }
        //样式规则
        if (position == getItemCount() - 1) {
            //最后一行，默认设置最后一行的显示，中间行的设置为gone
            holder.line.setVisibility(View.GONE);
            holder.lastLine.setVisibility(View.VISIBLE);
        }
        else {
            //不在最后一行，默认设置中间行的显示，最后一行的设置为gone
            holder.line.setVisibility(View.VISIBLE);
            holder.lastLine.setVisibility(View.GONE);
        }

        // The stored url is resolved through AppConfig, then HeadImageUtil draws the head from the
        // name and that url, with no load listener or view tag here.
        String photoUrl = AppConfig.getInstance().resolveUrl(item.photourl);
        HeadImageUtil.displayHead(holder.ivHead, holder.tvHead, name, photoUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.wpl_choose_order_adapter, parent, false);
        final OrderHolder holder = new OrderHolder(itemView);
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, since the holder may now show a different row than when it
                // was created.
                int position = holder.getLayoutPosition();
                items.remove(position);
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.onItemDelete(holder, position);
                }
            }
        });
        return holder;
    }

    /**
     * Views of the same order row layout that ChooseOrderChatGroupAdapter inflates, without its
     * menu icon.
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

        private OrderHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.choose_person_name_tv);
            this.tvTitle = (TextView) itemView.findViewById(R.id.choose_person_title_tv);
            this.tvHead = (TextView) itemView.findViewById(R.id.choose_head_tv);
            this.ivHead = (RoundedImageView) itemView.findViewById(R.id.choose_head_iv);
            this.btnDelete = (Button) itemView.findViewById(R.id.choose_person_delete_btn);
            this.line = itemView.findViewById(R.id.choose_person_line);
            this.lastLine = itemView.findViewById(R.id.choose_person_lastline);
        }
    }
}
