/*
 * Binds ModuleBean items to grid cells that show an icon, a name and a badge with the module's
 * pending tips. Taps and long taps go to the listeners set on the adapter, along with the cell's
 * layout position at the moment of the tap. Icons load through the shared universal image loader
 * from each bean's logo, turned into an absolute URL by AppConfig. ModuleCardManageAdapter
 * inflates the same cell layout.
 */
package com.quaralia.app.widget.modulecard;

import android.content.Context;
import android.text.TextUtils;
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
import com.quaralia.ui.widget.BadgeView;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.OnItemLongClickListener;
import com.quaralia.workplatform.dld.shanghai.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ModuleCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed to the constructor is used as is, so changes to it show only after a notify
     * call.
     */
    private List<ModuleBean> items;
    private Context context;
    private ImageLoader imageLoader;

    private OnItemLongClickListener itemLongClickListener;
    private OnItemClickListener itemClickListener;

    public ModuleCardAdapter(Context context, List<ModuleBean> items) {
        this.items = items;
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ModuleViewHolder) {
            final ModuleViewHolder moduleHolder = (ModuleViewHolder) holder;
            // The listener is set again on every bind. It reads the holder's position when the tap
            // happens, not the bind-time position, so it stays right after items shift.
            moduleHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(ModuleCardAdapter.this, v, holder.getLayoutPosition());
                    }
                }
            });
            // The long-click listener is attached only if one was set before binding. Setting one
            // later affects only cells bound after that.
            if (itemLongClickListener != null) {
                moduleHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemLongClickListener.onItemLongClick(ModuleCardAdapter.this, v, holder.getLayoutPosition());
                        return true;
                    }
                });
            }

            final ModuleBean data = items.get(position);
            String imageUrl = AppConfig.getInstance().getAbsoluteUrl(data.logo);
            // clear the old image only when the icon url changed
            if (moduleHolder.icon.getTag() == null || !TextUtils.equals(moduleHolder.icon.getTag().toString(), imageUrl)) {
                moduleHolder.icon.setImageResource(0);
                moduleHolder.icon.setTag(imageUrl);
            }
            imageLoader.displayImage(imageUrl, moduleHolder.icon, ImageOptions.createDisplayOptions(0, R.mipmap.img_apply_normal, true, true));
            moduleHolder.title.setText(data.modulename);
            // A tip count of 0 or less hides the badge. A count above 99 shows "99+", so 150 shows
            // "99+" and 42 shows "42".
            if (data.tips < 1) {
                moduleHolder.tips.setVisibility(View.GONE);
            } else {
                moduleHolder.tips.setVisibility(View.VISIBLE);
                int count = data.tips;
                if (count > 99) {
                    moduleHolder.tips.setText("99+");
                } else {
                    moduleHolder.tips.setText(String.valueOf(count));
                }

            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.wpl_module_adapter, parent, false);
        return new ModuleViewHolder(view);
    }

    private class ModuleViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;// 模块图标
        public TextView title;// 模块名称
        public BadgeView tips;// 消息提醒

        public RelativeLayout root;

        private ModuleViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            title = view.findViewById(R.id.tv_title);
            tips = view.findViewById(R.id.tv_tips);
            root = view.findViewById(R.id.rl_root);
        }
    }


    public void setItemLongclickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setItemclickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
