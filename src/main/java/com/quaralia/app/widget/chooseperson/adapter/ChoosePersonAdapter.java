/*
 * Lists the sub-departments and users of one department in a RecyclerView for picking people, with
 * check boxes and drill-down into departments. setOuBean fills the flat datas list from the
 * department. Each item's view type packs its position together with a user/department flag, so
 * onCreateViewHolder creates a holder per position and binds its click listeners to that position.
 * Selection changes go out through selectListener and entering a department goes through
 * itemClickListener, both from the base class. ouOnly limits the list to departments and changes
 * how leaf departments react to taps.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.core.app.AppConfig;
import com.quaralia.workplatform.dld.shanghai.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ChoosePersonAdapter extends ChooseBaseAdapter {

    /**
     * Flat list shown by the adapter, rebuilt in place by setOuBean. Later changes to a
     * department's oulist or userlist appear here only after setOuBean runs again.
     */
    private List<Selectable> datas = new ArrayList<>();

    private OUBean ouBean;

    /**
     * Read when setOuBean fills datas and when holders are created, so it must be set before
     * setOuBean. The constructors that take an OUBean fill the list while it is still false.
     */
    private boolean ouOnly = false;

    public ChoosePersonAdapter(Context context) {
        super(context);
    }

    public ChoosePersonAdapter(Context context, OUBean o) {
        super(context);
        setOuBean(o);
    }

    public ChoosePersonAdapter(Context context, OUBean o, String title) {
        super(context);
        this.titleTemplate = title;
        setOuBean(o);
    }

    /**
     * 判断所有可选列表项是否均已选中
     */
    public boolean isAllSelected() {
        // An empty list counts as not all selected. Items with canSelect false are skipped, so a
        // list made only of unselectable items returns true.
        if (datas.isEmpty()) {
            return false;
        }
        for (Selectable data : datas) {
            if (data.canSelect && !data.selected) {
                return false;
            }
        }
        return true;
    }

    /**
     * 只显示部门
     */
    public void setOuOnly(boolean flag) {
        ouOnly = flag;
    }

    public List<Selectable> getDatas() {
        return datas;
    }

    public Selectable getItem(int position) {
        // A position past the end gives null rather than throwing; a negative position still
        // throws.
        if (position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    // 视图类型：位置 * 10 + (用户为1，部门为0)
    @Override
    public int getItemViewType(int position) {
        Selectable object = datas.get(position);
        boolean userType = object instanceof UserBean;
        // Example: a user at position 3 gives 31, and a department at position 4 gives 40. Because
        // every position has its own type, RecyclerView never shares a holder between positions,
        // so the click listeners built in onCreateViewHolder can keep a fixed position.
        return position * 10 + (userType ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Selectable item = getItem(position);
        // 如果当前列表项为部门且显示类型为部门，则返回部门列表项
        if (holder instanceof OuViewHolder && (getItemViewType(position) % 10) == 0) {
            OuViewHolder ouHolder = (OuViewHolder) holder;
            OUBean ouBean = (OUBean) item;
            ouHolder.nameText.setText(ouBean.ouname);
            ouHolder.checkBox.setChecked(ouBean.selected);
            if (hideCheckBox) {
                ouHolder.checkLayout.setVisibility(View.GONE);
            } else {
                ouHolder.checkLayout.setVisibility(View.VISIBLE);
            }
            ouHolder.arrow.setVisibility(View.VISIBLE);
            // 只显示部门时，此处判断当前部门是否为最后一级
            if (ouOnly && ouBean.oulist.size() == 0 && !TextUtils.equals("1", ouBean.haschildou)) {
                ouHolder.arrow.setVisibility(View.INVISIBLE);
            }
            ouHolder.countText.setText(ouBean.getUserCount() + "");
            // 如果部门被选中，文本颜色变灰
            if (ouHolder.checkBox.isChecked()) {
                ouHolder.nameText.setTextColor(0xffcccccc);
            } else {
                ouHolder.nameText.setTextColor(Color.BLACK);
            }
        } else {
            // 当前列表项为用户列表项
            UserBean userBean = (UserBean) item;
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            String displayName = userBean.getUsername();
            userViewHolder.nameText.setText(displayName);
            if (hideCheckBox) {
                userViewHolder.checkBox.setVisibility(View.GONE);
            } else {
                if (!item.canSelect) { // 不可选中时，直接设置为不选中且不可用状态
                    userViewHolder.checkBox.setChecked(false);
                    userViewHolder.checkBox.setVisibility(View.INVISIBLE);
                    // Disabling the box also stops its click listener from reporting, because that
                    // listener checks isEnabled.
                    userViewHolder.checkBox.setEnabled(false);
                } else {
                    userViewHolder.checkBox.setChecked(userBean.selected);
                    userViewHolder.checkBox.setVisibility(View.VISIBLE);
                    userViewHolder.checkBox.setEnabled(true);
                }
            }

            String iconUrl = AppConfig.getInstance().resolveUrl(userBean.photourl);
            userViewHolder.avatar.setTag(iconUrl);

            bindTitle(userViewHolder.titleText, userBean.baseouname, userBean.ouname, userBean.title);
            // 设置分割线
            if (position == getItemCount() - 1) {
                userViewHolder.line.setVisibility(View.GONE);
                userViewHolder.lastLine.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.line.setVisibility(View.VISIBLE);
                userViewHolder.lastLine.setVisibility(View.GONE);
            }
            loadAvatar(iconUrl, displayName, userViewHolder.avatar, userViewHolder.subText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Decodes the type made by getItemViewType: 31 gives position 3 and t 1 (user), and 40
        // gives position 4 and t 0 (department).
        final int position = type / 10;
        final int t = type % 10;

        // 部门列表项
        if (t == 0) {
            return createOuViewHolder(parent, position, t);
        }

        // 用户列表项
        View view = LayoutInflater.from(context)
                .inflate(R.layout.wpl_choose_person_adapter, parent, false);
        final UserViewHolder holder = new UserViewHolder(view);
        final CheckBox checkBox = holder.checkBox;

        // 点击Item响应
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the box first, so its listener sees the new state.
                checkBox.performClick();
            }
        });
        // 点击CheckBox响应
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled box, meaning the item can't be selected, sends no change. position
                // and t are the values fixed when this holder was created.
                if (selectListener != null && checkBox.isEnabled()) {
                    selectListener.onSelectChanged(position, t, checkBox.isChecked());
                }
            }
        });

        return holder;
    }

    public void setOuBean(OUBean o) {
        this.ouBean = o;
        datas.clear();
        // 只显示部门时，仅加入部门列表
        if (ouOnly) {
            // Only departments are added, so in this mode every row binds through the department
            // branch.
            datas.addAll(o.oulist);
        }
        // 根据配置项来决定单位和用户的显示顺序
        else if (TextUtils.equals("1", context.getString(com.quaralia.baidumap.R.string.contact_user_top))) {
            datas.addAll(o.userlist);
            datas.addAll(o.oulist);
        } else {
            datas.addAll(o.oulist);
            datas.addAll(o.userlist);
        }
    }

    public OUBean getOuBean() {
        return ouBean;
    }

    // 单位列表项
    protected OuViewHolder createOuViewHolder(ViewGroup parent, final int position, final int t) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.wpl_choose_ou_adapter, parent, false);
        final OuViewHolder holder = new OuViewHolder(view);
        final CheckBox checkBox = holder.checkBox;
        // 设置初始显示的状态
        if (selectable && !ouOnly) {
            checkBox.setChecked(false);
            holder.checkLayout.setVisibility(View.GONE);
        }

        // 如果只显示部门，则不显示计数
        if (ouOnly) {
            holder.countText.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据部门列表项调整部门层级
                OUBean ou = (OUBean) getItem(position);
                if (ou == null) {
                    return;
                }
                if (ouOnly) {
                    // A department with loaded sub-departments, or with haschildou equal to "1",
                    // is entered. A leaf is toggled instead, which makes the whole row a check
                    // target.
                    if (ou.oulist.size() > 0 || TextUtils.equals("1", ou.haschildou)) {
                        // A checked department can't be entered; the tap is ignored while its box
                        // is checked.
                        if (itemClickListener != null && !holder.checkBox.isChecked()) {
                            itemClickListener.onItemClick(ChoosePersonAdapter.this, v, position);
                        }
                    } else {
                        checkBox.performClick();
                    }
                } else {
                    if (itemClickListener != null && !holder.checkBox.isChecked()) {
                        itemClickListener.onItemClick(ChoosePersonAdapter.this, v, position);
                    }
                }
            }
        });

        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.performClick();
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果设置了不可选中，此处必须强制设置为未选中
                if (selectable && !ouOnly) {
                    holder.checkBox.setChecked(false);
                } else {
                    // 修改部门选中状态
                    if (selectListener != null) {
                        boolean flag = holder.checkBox.isChecked();
                        if (flag) {
                            holder.nameText.setTextColor(0xffcccccc);
                        } else {
                            holder.nameText.setTextColor(Color.BLACK);
                        }
                        selectListener.onSelectChanged(position, t, flag);
                    }
                }
            }
        });
        return holder;
    }

    // 用户列表
    public static class UserViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView avatar;

        TextView nameText;

        TextView subText;

        CheckBox checkBox;

        ImageView line;

        ImageView lastLine;

        TextView titleText;

        private UserViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.choose_iv);
            nameText = itemView.findViewById(R.id.choose_person_tv);
            subText = itemView.findViewById(R.id.choose_tv);
            checkBox = itemView.findViewById(R.id.choose_person_cb);
            line = itemView.findViewById(R.id.choose_person_line);
            lastLine = itemView.findViewById(R.id.choose_person_lastline);
            titleText = itemView.findViewById(R.id.choose_person_title_tv);
        }
    }

    // 部门列表
    public static class OuViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        TextView countText;

        CheckBox checkBox;

        LinearLayout checkLayout;

        ImageView arrow;

        private OuViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.choose_person_ou_tv);
            countText = itemView.findViewById(R.id.choose_tv_count);
            checkBox = itemView.findViewById(R.id.choose_person_ou_cb);
            checkLayout = itemView.findViewById(R.id.ll_choose_person_ou_cb);
            arrow = itemView.findViewById(R.id.ou_arrows);
        }
    }
}
