/*
 * Two-level chooser list: at level 0 it shows groups as rows that report clicks, and at any other
 * level it shows group members with a check box. The owner sets the list and level together
 * through setDatas, then must notify the adapter itself. getItemViewType packs level and position
 * into one number so onCreateViewHolder can recover the position and capture it in its click
 * listeners. Group row clicks go to itemClickListener; member row clicks toggle the check box,
 * whose handler reports to selectListener.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.core.app.AppConfig;
import com.quaralia.workplatform.dld.shanghai.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择-群聊-组织Adapter
 */
public class ChooseGroupAdapter extends ChooseBaseAdapter
{
    /**
     * Expected to hold GroupBean items at level 0 and GroupUserBean items otherwise; rows whose
     * item has another type are left unbound.
     */
    private List<?> datas = new ArrayList<>();
    private int level = 0;//0-群组，非0-群成员

    public ChooseGroupAdapter(Context context) {
        super(context);
    }

    /**
     * False at level 0 and for an empty list; otherwise true unless some Selectable item with
     * canSelect set is not selected, so items that cannot be selected, or aren't Selectable, never
     * block it.
     */
    public boolean isAllSelected() {
        if (level == 0) {
            //群组不允许被选中
            return false;
        }
        if (datas.isEmpty()) {
            return false;
        }
        for (Object data : datas) {
            if (data instanceof Selectable) {
                Selectable selectable = ((Selectable) data);
                if (selectable.canSelect && !selectable.selected) {
                    return false;
                }
            }
        }
        return true;
    }

    public List getDatas() {
        return datas;
    }

    /**
     * Keeps the caller's list itself, not a copy, and does not notify; the caller must refresh the
     * view.
     */
    public void setDatas(List datas, int level) {
        this.datas = datas;
        this.level = level;
    }

    /**
     * Only changes which layout newly created holders get and how the check box handler reports;
     * the items stay as they are.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Level sits in the last digit and position in the rest: level 0 at position 3 gives 30,
        // level 2 at position 3 gives 32. Type / 10 gives back the position and type % 10 the
        // level, which holds while level stays between 0 and 9. Each position thus has its own
        // holder type, so the position captured at creation matches that holder.
        return level + position * 10;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = datas.get(position);
        // The group branch needs both a GroupViewHolder and a type ending in 0; everything else is
        // treated as a member row.
        if (holder instanceof GroupViewHolder && getItemViewType(position) % 10 == 0) {
            if (!(item instanceof GroupBean)) {
                return;
            }
            GroupViewHolder h = (GroupViewHolder) holder;
            GroupBean groupBean = (GroupBean) item;
            h.tvOuName.setText(groupBean.groupname);
            // The arrow is shown on every group row.
            h.ivArrow.setVisibility(View.VISIBLE);
            h.tvCount.setText(groupBean.addresscount);
        }
        else {
            if (!(item instanceof GroupUserBean)) {
                return;
            }
            GroupUserBean groupUserBean = (GroupUserBean) item;
            GroupUserViewHolder h = (GroupUserViewHolder) holder;
            h.tvName.setText(groupUserBean.objectname);
            //hideCheckBox指的是界面状态，而canSelect指的是该成员能否被选择
            if (hideCheckBox) {
                h.cbSelect.setVisibility(View.GONE);
            }
            else {
                // A member that cannot be selected keeps its space in the row (INVISIBLE rather
                // than GONE) and is disabled, so the click handler in onCreateViewHolder reports
                // nothing for it.
                if (!groupUserBean.canSelect) {
                    h.cbSelect.setChecked(false);
                    h.cbSelect.setVisibility(View.INVISIBLE);
                    h.cbSelect.setEnabled(false);
                }
                else {
                    h.cbSelect.setChecked(groupUserBean.selected);
                    h.cbSelect.setVisibility(View.VISIBLE);
                    h.cbSelect.setEnabled(true);
                }
            }
            String photoUrl = AppConfig.getInstance().resolveUrl(groupUserBean.photourl);
            // The tag lets loadAvatar check that a finished load still belongs to this row before
            // hiding the name text.
            h.ivHead.setTag(photoUrl);

            bindTitle(h.tvTitle, groupUserBean.baseouname, groupUserBean.ouname, groupUserBean.title);
            //群成员列表行动线规则
            if (position == getItemCount() - 1) {
                //最后一行，默认设置最后一行的显示，中间行的设置为gone
                h.ivLine.setVisibility(View.GONE);
                h.ivLastLine.setVisibility(View.VISIBLE);
            }
            else {
                //不在最后一行，默认设置中间行的显示，最后一行的设置为gone
                h.ivLine.setVisibility(View.VISIBLE);
                h.ivLastLine.setVisibility(View.GONE);
            }
            loadAvatar(photoUrl, groupUserBean.objectname, h.ivHead, h.tvHead);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Recovers the position packed by getItemViewType, e.g. viewType 32 gives position 3; the
        // listeners below capture it.
        int position = viewType / 10;
        // The layout is chosen from the adapter's current level, not from viewType % 10.
        if (level == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.wpl_choose_ou_adapter, parent, false);
            final GroupViewHolder holder = new GroupViewHolder(itemView);
            holder.cbOu.setChecked(false);//重置状态
            holder.llCheckBox.setVisibility(View.GONE);//重置状态
            //点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Passes the position decoded from the view type, not the holder's current
                        // adapter position.
                        itemClickListener.onItemClick(ChooseGroupAdapter.this, v, position);
                    }
                }
            });
            return holder;
        }
        else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.wpl_choose_person_adapter, parent, false);
            final GroupUserViewHolder holder = new GroupUserViewHolder(itemView);
            final CheckBox checkBox = holder.cbSelect;
            //点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row click goes through performClick, so the check box toggles first and
                    // its own listener then reports the new state.
                    checkBox.performClick();
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A disabled box, meaning a member that cannot be selected, reports nothing.
                    if (selectListener != null && checkBox.isEnabled()) {
                        selectListener.onSelectChanged(position, level, checkBox.isChecked());
                    }
                }
            });
            return holder;
        }
    }

    /**
     * Views of a member row, looked up once from the member layout.
     */
    public static class GroupUserViewHolder extends RecyclerView.ViewHolder
    {
        RoundedImageView ivHead;
        TextView tvName;
        TextView tvHead;
        CheckBox cbSelect;
        ImageView ivLine;
        ImageView ivLastLine;
        TextView tvTitle;

        private GroupUserViewHolder(View itemView) {
            super(itemView);
            this.ivHead = (RoundedImageView) itemView.findViewById(R.id.choose_iv);
            this.tvName = (TextView) itemView.findViewById(R.id.choose_person_tv);
            this.tvHead = (TextView) itemView.findViewById(R.id.choose_tv);
            this.cbSelect = (CheckBox) itemView.findViewById(R.id.choose_person_cb);
            this.ivLine = itemView.findViewById(R.id.choose_person_line);
            this.ivLastLine = itemView.findViewById(R.id.choose_person_lastline);
            this.tvTitle = itemView.findViewById(R.id.choose_person_title_tv);
        }
    }

    /**
     * Views of a group row; onCreateViewHolder unchecks cbOu and hides llCheckBox, so group rows
     * show no check box.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvOuName;
        TextView tvCount;
        CheckBox cbOu;
        LinearLayout llCheckBox;
        ImageView ivArrow;

        private GroupViewHolder(View itemView) {
            super(itemView);
            this.tvOuName = (TextView) itemView.findViewById(R.id.choose_person_ou_tv);
            this.tvCount = itemView.findViewById(R.id.choose_tv_count);
            this.cbOu = (CheckBox) itemView.findViewById(R.id.choose_person_ou_cb);
            this.llCheckBox = itemView.findViewById(R.id.ll_choose_person_ou_cb);
            this.ivArrow = (ImageView) itemView.findViewById(R.id.ou_arrows);
        }
    }
}
