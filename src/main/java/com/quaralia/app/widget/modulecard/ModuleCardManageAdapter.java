/*
 * Grid adapter for the module management screen. In manage mode, used for favourites, each module
 * gets a delete button and one extra trailing cell of view type 1 draws a dotted placeholder.
 * Otherwise, each module gets an add button. Taps on the action button go to the item click
 * listener with the holder's adapter position. The button's tag carries isManageMode, so the
 * listener can tell which grid the tap came from.
 */
package com.quaralia.app.widget.modulecard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.bean.ModuleBean;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.AppConfig;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.workplatform.dld.shanghai.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ModuleCardManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The activity passes in its own list and changes it directly before calling
     * notifyDataSetChanged.
     */
    public List<ModuleBean> items;
    private Context context;
    private ImageLoader imageLoader;

    private boolean isManageMode;

    private OnItemClickListener itemClickListener;

    public ModuleCardManageAdapter(Context context, List<ModuleBean> items, boolean isManageMode) {
        this.items = items;
        this.context = context;
        this.isManageMode = isManageMode;
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        if (isManageMode) {
            // One more than the list for the placeholder, so 3 favourites give 4 items, and index
            // 3 is the placeholder.
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isManageMode) {
            int addIndex = getItemCount() - 1;
            if (position == addIndex) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ManageViewHolder manageHolder = (ManageViewHolder) holder;
        // The type is derived again from the holder's adapter position.
        int type = getItemViewType(holder.getAdapterPosition());
        if (type == 0) {
            manageHolder.icon.setVisibility(View.VISIBLE);
            manageHolder.title.setVisibility(View.VISIBLE);

            // The activity reads this tag in onItemClick to choose between favList and otherList.
            manageHolder.actionButton.setTag(isManageMode);
            if (isManageMode) {
                manageHolder.actionButton.setImageResource(R.mipmap.img_delect_apply_btn);
                // The count includes the placeholder, so 2 or fewer means at most one favourite.
                // Its delete button is hidden, so the last favourite cannot be removed.
                if (getItemCount() <= 2) {
                    manageHolder.actionButton.setVisibility(View.GONE);
                } else {
                    manageHolder.actionButton.setVisibility(View.VISIBLE);
                }

            } else {
                manageHolder.actionButton.setImageResource(R.mipmap.img_add_apply_btn);
            }

            manageHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read when the tap happens, so it matches the list after
                        // earlier moves.
                        itemClickListener.onItemClick(ModuleCardManageAdapter.this, v, holder.getAdapterPosition());
                    }
                }
            });
            ModuleBean data = items.get(holder.getAdapterPosition());
            manageHolder.title.setText(data.modulename);
            manageHolder.root.setTag(data.moduleguid);
            // The background is reset because a recycled holder may still carry the dotted
            // placeholder background.
            manageHolder.root.setBackgroundColor(Color.parseColor("#FAFAFA"));
            // set image
            String imageUrl = AppConfig.getInstance().getAbsoluteUrl(data.logo);
            imageLoader.displayImage(imageUrl, manageHolder.icon, ImageOptions.createDisplayOptions(0, R.mipmap.img_apply_normal, true, true));
        } else {
            // The placeholder shows only the dotted background. Button, icon and title are hidden,
            // and the branch above makes the icon and title visible again when the holder is
            // reused.
            manageHolder.root.setBackgroundResource(R.mipmap.img_dotted_apply_bg);
            manageHolder.actionButton.setVisibility(View.GONE);
            manageHolder.icon.setVisibility(View.GONE);
            manageHolder.title.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_module_adapter, parent, false);
        return new ManageViewHolder(view);
    }

    private class ManageViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public ImageView icon;// 应用图标
        public TextView title;// 应用名称
        public RelativeLayout root;
        public ImageView actionButton;

        private ManageViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.rl_container);
            icon = view.findViewById(R.id.iv_icon);
            title = view.findViewById(R.id.tv_title);
            root = view.findViewById(R.id.rl_root);
            actionButton = view.findViewById(R.id.iv_btn);
            // The action button starts visible, and the tips badge from the shared cell layout is
            // always hidden on this screen.
            actionButton.setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_tips).setVisibility(View.GONE);
        }
    }


    public void setItemclickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
