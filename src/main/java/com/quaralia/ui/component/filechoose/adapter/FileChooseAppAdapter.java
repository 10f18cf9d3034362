/*
 * Binds a list of File objects to rows that show an icon and a name, plus a child count for a
 * directory or a date and size for a file. Selection state is not stored here: each row reads and
 * writes the shared FileSelectionManager, so any list bound to it shows the same checks after a
 * rebind. Tapping a file row toggles its selection and reports it through ItemCheckListener.
 * Tapping a directory row is passed to the OnItemClickListener so the owner can navigate.
 */
package com.quaralia.ui.component.filechoose.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ui.R;
import com.quaralia.ui.component.filechoose.presenter.FileSelectionManager;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;

import java.io.File;
import java.util.Date;
import java.util.List;

public class FileChooseAppAdapter extends RecyclerView.Adapter<FileChooseAppAdapter.FileItemHolder> {
    private Context context;
    /**
     * Held by reference; the owner may change it and then call notifyDataSetChanged.
     */
    private List<File> files;
    private ItemCheckListener checkListener;
    private OnItemClickListener clickListener;

    public FileChooseAppAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setItemclickListener(OnItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final FileItemHolder holder, int position) {
        // The click listener set in onCreateViewHolder reads this tag to learn which row a
        // recycled holder currently shows.
        holder.root.setTag(position);
        File file = files.get(position);
        holder.title.setText(file.getName());
        int iconID;
        if (file.isDirectory()) {
            iconID = R.mipmap.img_folder;
            holder.content.setVisibility(View.GONE);
            holder.dirSize.setVisibility(View.VISIBLE);
            // 无读取权限的目录 listFiles() 返回 null
            File[] children = file.listFiles();
            int childCount = children == null ? 0 : children.length;
            // The count is wrapped in a font tag so Html.fromHtml draws it in its own colour and
            // size ahead of the trailing unit text; a folder with 4 entries shows a coloured 4.
            holder.dirSize.setText(Html.fromHtml("<font color='#3c80e6' size='30'>" + childCount + "</font>" + "项"));
            // Directories can't be selected, so the check icon is hidden but keeps its space, and
            // the arrow shows that the row opens.
            holder.checkIcon.setVisibility(View.INVISIBLE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            iconID = FileUtil.getFileIcon(context, file.getName());
            // A result of 0 is not a usable resource id, so a generic icon is used instead.
            if (iconID == 0) {
                iconID = R.drawable.img_default;
            }
            holder.content.setVisibility(View.VISIBLE);
            String time = com.quaralia.core.app.DateUtil.formatDate(new Date(file.lastModified()), com.quaralia.core.app.DateUtil.DEFAULT_DATE_TIME_PATTERN);
            holder.content.setText(time + " | " + FileUtil.formatSize(file.length()));
            holder.dirSize.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
            // The check image is set on every bind because holders are recycled and would
            // otherwise keep the previous row's state.
            if (FileSelectionManager.getInstance().isSelected(file)) {
                holder.checkIcon.setImageResource(R.mipmap.img_checked_btn);
            } else {
                holder.checkIcon.setImageResource(R.mipmap.img_unchecked_btn);
            }

        }
        holder.icon.setImageResource(iconID);

        // Only the final row swaps its divider for the last-line variant; with 3 items, position 2
        // gets lastLine while positions 0 and 1 get line.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
            holder.lastLine.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.lastLine.setVisibility(View.GONE);
        }

    }

    @Override
    public FileItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.frm_filechoose_app_adapter, parent, false);
        final FileItemHolder holder = new FileItemHolder(view);
        // One listener per holder, created once; it captures no position, because the holder's
        // position changes each time it is rebound.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (!files.get(position).isDirectory()) {
                    Boolean isChecked;
                    if (FileSelectionManager.getInstance().isSelected(files.get(position))) {
                        // The tapped row's icon changes at once, without waiting for a rebind.
                        holder.checkIcon.setImageResource(R.mipmap.img_unchecked_btn);
                        FileSelectionManager.getInstance().remove(files.get(position));
                        isChecked = false;
                    } else {
                        holder.checkIcon.setImageResource(R.mipmap.img_checked_btn);
                        //选择模式不为1时先清空已选文件
                        if (FileSelectionManager.getInstance().getChooseMode()!=1){
                            FileSelectionManager.getInstance().clear();
                            notifyDataSetChanged();
                        }
                        FileSelectionManager.getInstance().add(files.get(position));
                        isChecked = true;
                    }
                    // The listener is called after the manager is updated, so it sees the new
                    // selection.
                    if (checkListener != null) {
                        checkListener.onItemChecked(position, isChecked);
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.onItemClick(FileChooseAppAdapter.this, v, position);
                    }
                }

            }
        });
        return holder;
    }

    public void setCheckListener(ItemCheckListener listener) {
        checkListener = listener;
    }

    class FileItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        LinearLayout line;
        LinearLayout lastLine;
        ImageView icon;
        ImageView checkIcon;
        TextView title;
        TextView content;
        ImageView arrowIcon;
        TextView dirSize;


        FileItemHolder(View item) {
            super(item);
            line = item.findViewById(R.id.ll_line);
            lastLine = item.findViewById(R.id.ll_lastline);
            root = item.findViewById(R.id.rl_root);
            icon = item.findViewById(R.id.iv_head);
            checkIcon = item.findViewById(R.id.iv_check);
            title = item.findViewById(R.id.tv_title);
            content = item.findViewById(R.id.tv_content);
            arrowIcon = item.findViewById(R.id.iv_arrow);
            dirSize = item.findViewById(R.id.tv_dir_size);
        }
    }

    /**
     * Notifies the owner after a file row's selection was toggled; isChecked is true when the file
     * was just added.
     */
    public interface ItemCheckListener {
        public void onItemChecked(int position, boolean isChecked);
    }
}
