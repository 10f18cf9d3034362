/*
 * Lists ModuleBean names for a search page. Each row shows modulename, and the divider view is
 * hidden on every third row. Clicks and long clicks on the text read the position from the text
 * view's tag, which binding refreshes each time. The last position reports view type 1, but
 * onCreateViewHolder inflates the same layout for either type.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.bean.ModuleBean;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.OnItemLongClickListener;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.List;

/**
 * 搜索页的模块列表适配器
 */
public class SearchModuleAdapter extends RecyclerView.Adapter<SearchModuleAdapter.ModuleViewHolder> {

    private Context context;

    private List<ModuleBean> modlues;

    private OnItemClickListener itemClickListener;

    private OnItemLongClickListener itemLongClickListener;


    public SearchModuleAdapter(Context context, List<ModuleBean> modlues) {
        this.context = context;
        this.modlues = modlues;
    }



    @Override
    public int getItemCount() {
        return modlues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Giving the last row its own type keeps it in a separate recycling pool, since
        // RecyclerView only reuses holders of the same type.
        if (position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    public void setItemLongclickListener(OnItemLongClickListener listener){
        this.itemLongClickListener = listener;
    }
    public void setItemclickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        // The tag is rewritten on every bind so a recycled holder reports its current position to
        // the click handlers.
        holder.contentText.setTag(position);
        ModuleBean bean = modlues.get(position);
        holder.contentText.setText(bean.modulename);
        // With (position+1)%3, position 2 gives 3%3=0 and hides the divider, while position 3
        // gives 4%3=1 and shows it. So positions 2, 5, 8 and so on lose their line.
        if((position+1)%3==0){
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_searchmodule_adapter, parent, false);
        final ModuleViewHolder viewHolder = new ModuleViewHolder(view);
        viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    final int position = (int) v.getTag();
                    itemClickListener.onItemClick(SearchModuleAdapter.this, v, position);
                }
            }
        });
        // The long-click handler is attached only if a listener is already set when the holder is
        // created. Setting it later reaches only holders created afterwards.
        if(itemLongClickListener!=null){
            viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final int position = (int) view.getTag();
                    itemLongClickListener.onItemLongClick(SearchModuleAdapter.this, view, position);
                    // Returning true consumes the long press, so the click handler does not also
                    // run on release.
                    return true;
                }
            });
        }

        return viewHolder;
    }


    class ModuleViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout rootLayout;

        ImageView headIcon;

        TextView contentText;

        TextView lineView;

        ModuleViewHolder(View view){
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl);
            headIcon = (ImageView) view.findViewById(R.id.iv_head);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            lineView = (TextView) view.findViewById(R.id.line);
        }
    }
}
