/*
 * Renders a chain of organization units from string maps. The first item shows a left icon, every
 * item before the last gets a " ＞" suffix and blue text, and the last item is grey. Clicks are
 * taken on the name text, whose tag holds the position set during binding. A click on the last
 * item is ignored, so the listener only hears about earlier units.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.baidumap.R;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class ParentOuAdapter extends RecyclerView.Adapter<ParentOuAdapter.ParentOuViewHolder>{
    private Context context;

    private List<Map<String, String>> items;

    private OnItemClickListener itemClickListener;

    public ParentOuAdapter(Context context,List<Map<String,String>> items){
        this.context = context;
        this.items = items;
    }

    /**
     * A null list gives null, but an index out of range still throws.
     */
    public Map<String, String> getItem(int pos) {
        if (items != null) {
            return items.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemclickListener(OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ParentOuViewHolder holder, int position)
    {

        // The position is stored in the name view's tag so the shared click listener can read
        // which item was tapped.
        final int finalPosition = holder.getAdapterPosition();
        holder.nameText.setTag(finalPosition);
        Map<String, String> map = getItem(finalPosition);
        String ouname = "";
        if (map.get("ouname") != null)
        {
            ouname = map.get("ouname");
        }
        if (finalPosition == 0)
        {
            holder.leftIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.leftIcon.setVisibility(View.GONE);
        }
        // Text colour is set on both branches so recycled views don't keep the wrong colour.
        if (finalPosition == getItemCount() - 1)
        {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
        }
        else
        {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
        }
        // With 3 items, positions 0 and 1 get " ＞" and position 2 does not. A single item never
        // gets the suffix.
        if (finalPosition < getItemCount() - 1 && getItemCount() > 1)
        {
            ouname = ouname + " ＞";
        }
        // Only a truly empty name hides the text. An empty ouname before the last position still
        // shows " ＞" because the suffix was already added.
        if (!TextUtils.equals(ouname, ""))
        {
            holder.nameText.setText(ouname);
            holder.nameText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.nameText.setVisibility(View.GONE);
        }
    }

    @Override
    public ParentOuViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        view = LayoutInflater.from(context).inflate(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_parent_ou_adapter, parent, false);
        final ParentOuViewHolder viewHolder = new ParentOuViewHolder(view);
        viewHolder.nameText.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (itemClickListener != null)
                {
                    // The tag was set during binding as an Integer and is unboxed here. A tap on
                    // the last, current unit returns before reaching the listener.
                    int position = (int) v.getTag();
                    if (position == getItemCount() - 1)
                    {
                        return;
                    }
                    itemClickListener.onItemClick(ParentOuAdapter.this, v, (position));
                }
            }
        });
        return viewHolder;
    }

    class ParentOuViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        ImageView leftIcon;

        ParentOuViewHolder(View view)
        {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_text);
            leftIcon = (ImageView) view.findViewById(com.huawei.holosens.R.id.iv_left);
        }

    }
}
