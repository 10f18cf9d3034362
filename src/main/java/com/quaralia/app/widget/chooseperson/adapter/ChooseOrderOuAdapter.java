/*
 * Lists chosen organisation units with a name, an optional user count and a delete button.
 * Deleting removes the unit from the shared list, rebinds every row and then tells the delete
 * listener.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.List;

/**
 * 选择-已选择人员-选择组织Adapter
 */
public class ChooseOrderOuAdapter extends ChooseOrderBaseAdapter<OUBean>
{
    /**
     * When true, the count view is GONE in every row; the setter does not notify, so set it before
     * binding.
     */
    protected boolean hideCount = false;

    public ChooseOrderOuAdapter(Context context, @NonNull List<OUBean> items) {
        super(context, items);
    }

    public void setHideCount(boolean hideCount) {
        this.hideCount = hideCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OUBean item = items.get(position);
        OrderHolder holder = (OrderHolder) viewHolder;
        holder.tvName.setText(item.ouname);
        if (hideCount) {
            holder.tvCount.setVisibility(View.GONE);
        }
        else {
            holder.tvCount.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the count into a String, so setText shows it as text.
            holder.tvCount.setText("" + item.getUserCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.wpl_choose_selected_ou_adapter, parent, false);
        final OrderHolder holder = new OrderHolder(itemView);
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, since the holder may now show a different row than when it
                // was created.
                int position = holder.getLayoutPosition();
                items.remove(position);
                // Rebinds all rows after the removal so the remaining ones show correct contents.
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.onItemDelete(holder, position);
                }
            }
        });
        return holder;
    }

    /**
     * Views of the selected-unit row layout.
     */
    public static class OrderHolder extends RecyclerView.ViewHolder
    {
        public TextView tvName;
        public TextView tvCount;
        public Button btnDelete;

        private OrderHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.choose_ou_name_tv);
            this.tvCount = (TextView) itemView.findViewById(R.id.choose_tv_count);
            this.btnDelete = (Button) itemView.findViewById(R.id.choose_ou_delete_btn);
        }
    }
}
