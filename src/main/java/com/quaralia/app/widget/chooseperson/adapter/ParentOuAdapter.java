/*
 * Shows the path of parent departments as a clickable breadcrumb, ending with the current
 * department. Each bind stores its position as the text view's tag, and a tap reads it back and
 * passes it to the item click listener. The last entry is grey and ignores taps, and every earlier
 * one is blue and ends in " ＞". Example with A, B, C: "A ＞" is blue without a left icon, "B ＞" is
 * blue with the icon, and "C" is grey with the icon.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.baidumap.R;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;

import java.util.List;

public class ParentOuAdapter extends RecyclerView.Adapter<ParentOuAdapter.ParentOuViewHolder> {

    private Context context;

    /**
     * Held by reference as passed in; getItemCount reads its size directly.
     */
    private List<OUBean> ous;

    private OnItemClickListener itemClickListener;

    public ParentOuAdapter(Context context, List<OUBean> ous) {
        this.context = context;
        this.ous = ous;
    }

    @Override
    public ParentOuViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context)
                .inflate(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_parent_ou_adapter, parent, false);
        final ParentOuViewHolder holder = new ParentOuViewHolder(view);

        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The tag is the position saved by the latest bind, so it stays correct as the
                    // holder is reused.
                    int position = (int) v.getTag();
                    // 如果为最后一级父单位则不响应
                    if (position == getItemCount() - 1) {
                        return;
                    }
                    itemClickListener.onItemClick(ParentOuAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    public OUBean getItem(int position) {
        if (ous != null) {
            return ous.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return ous.size();
    }

    @Override
    public void onBindViewHolder(ParentOuViewHolder holder, int position) {
        // Uses the holder's adapter position rather than the parameter, and this value is what
        // goes into the tag.
        position = holder.getAdapterPosition();
        holder.text.setTag(position);
        OUBean ouBean = getItem(position);
        String name = "";
        if (!TextUtils.isEmpty(ouBean.ouname)) {
            name = String.valueOf(ouBean.ouname);
        }

        // 如果为最后一级父单位则文本颜色为灰色
        if (position == 0) {
            holder.leftIcon.setVisibility(View.GONE);
        } else {
            holder.leftIcon.setVisibility(View.VISIBLE);
        }
        if (position == getItemCount() - 1) {
            holder.text.setTextColor(context.getResources().getColor(R.color.text_grey));
        } else {
            holder.text.setTextColor(context.getResources().getColor(R.color.text_blue));
        }

        // With a single entry no arrow is added, and that entry is also the last one, so it is
        // grey and can't be clicked.
        if (position < getItemCount() - 1 && getItemCount() > 1) {
            name = name + " ＞";
        }
        // An earlier entry always has the arrow, so only the last entry can be hidden, when its
        // ouname is empty.
        if (!TextUtils.equals(name, "")) {
            holder.text.setText(name);
            holder.text.setVisibility(View.VISIBLE);
        } else {
            holder.text.setVisibility(View.GONE);
        }
    }

    static class ParentOuViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        ImageView leftIcon;

        ParentOuViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_text);
            leftIcon = itemView.findViewById(com.huawei.holosens.R.id.iv_left);
        }
    }

    public void setItemclickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
