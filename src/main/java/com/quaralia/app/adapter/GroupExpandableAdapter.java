/*
 * Supplies group and child rows to an expandable list from lists of string maps. Entry i of groups
 * holds a "title", and entry i of children holds the rows of that group, so the two lists must
 * line up by index. A group row shows its title, its child count and an arrow turned 90 degrees
 * while expanded. A child row shows a name, an optional introduction, an avatar loaded through
 * Universal Image Loader and a divider that depends on whether it is the last child. The "ccim"
 * module flag, read once in the constructor, decides the default avatar for group 1.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.AppConfig;
import com.quaralia.workplatform.dld.shanghai.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;
import java.util.Map;

public class GroupExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<Map<String, String>> groups;

    protected List<List<Map<String, String>>> children;
    /**
     * Read once at construction, so a later change to the module config does not reach an existing
     * adapter.
     */
    private boolean ccimEnabled = false;

    public GroupExpandableAdapter(Context context, List<Map<String, String>> groups, List<List<Map<String, String>>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        ccimEnabled = AppConfig.getInstance().isModuleEnabled("ccim");
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        View view = convertView;
        ChildViewHolder childViewHolder;
        // A row is inflated only when there is no recycled view. The date and tips views are
        // hidden once here because nothing below ever sets them, and the holder goes into the view
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
            childViewHolder = new ChildViewHolder(view);
            childViewHolder.datetimeText.setVisibility(View.GONE);
            childViewHolder.tipsText.setVisibility(View.GONE);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        // getChild returns null when children is null, but getChildrenCount then reports 0, so no
        // child row is requested in that case.
        Map<String, String> map = getChild(groupPosition, childPosition);
        String userGroupName = ""; // 群组名称
        // Group position 1 reads its name from "roomname", and every other group reads
        // "groupname". A missing key becomes "" so setText never sees null.
        if (groupPosition == 1) {
            userGroupName = (String) map.get("roomname");
        } else {
            userGroupName = (String) map.get("groupname");
        }
        if (userGroupName == null) {
            userGroupName = "";
        }
        String introduction = ""; // 群组简介
        if (map.get("introduction") != null) {
            introduction = (String) map.get("introduction");
        }
        String photoUrl = map.get("photourl"); // 头像

        childViewHolder.titleText.setText(userGroupName);
        childViewHolder.contentText.setText(introduction);
        // The title's vertical bias is set on both branches because recycled rows keep old layout
        // params. 0.5 centres the title when there is no introduction, and 0 pins it to the top
        // above the introduction.
        ConstraintLayout.LayoutParams params  = (ConstraintLayout.LayoutParams) childViewHolder.titleText.getLayoutParams();
        if (TextUtils.isEmpty(introduction)) {
            childViewHolder.contentText.setVisibility(View.GONE);
            params.verticalBias = 0.5f;
        }else {
            childViewHolder.contentText.setVisibility(View.VISIBLE);
            params.verticalBias = 0f;
        }
        childViewHolder.titleText.setLayoutParams(params);
        // The title colour is reset on every bind so a recycled row always shows black text.
        childViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.black));

        // 群聊默认头像
        int defaultIcon = (groupPosition == 1 && !ccimEnabled) ? R.mipmap.img_group_head_bg : R.mipmap.img_flock_head_bg;
        // The default icon is img_group_head_bg only for group 1 with ccim off, and
        // img_flock_head_bg in every other case. With no photo URL it is set directly and no image
        // load starts.
        if (TextUtils.isEmpty(photoUrl)) {
            childViewHolder.headImage.setImageResource(defaultIcon);
        } else {
            // The display options are built from the same default icon as the branch above.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(photoUrl, childViewHolder.headImage, ImageOptions.createSquareDisplayOptions(defaultIcon));
        }
        // Only the last child of a group shows lastLineLayout instead of lineLayout. For example,
        // in a group of 3 children only childPosition 2 gets the last-line divider.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            childViewHolder.lineLayout.setVisibility(View.GONE);
            childViewHolder.lastLineLayout.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.lineLayout.setVisibility(View.VISIBLE);
            childViewHolder.lastLineLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // children must hold an entry for every group index. A null children list counts as zero
        // children for every group.
        return children == null ? 0 : children.get(groupPosition).size();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            groupViewHolder = new GroupViewHolder(view);
            groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            groupViewHolder.iconRight.setVisibility(View.GONE);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }

        // The child count is shown as plain text, for example "3" for a group with three rows.
        groupViewHolder.tipsText.setText("" + getChildrenCount(groupPosition));
        groupViewHolder.titleText.setText(groups.get(groupPosition).get("title"));
        // The rotation is applied on every bind, expanded at 90 degrees and collapsed at 0,
        // because a recycled group view may carry the other state.
        float startValue = 90f;
        float rotationValue = isExpanded ? startValue : 0f;
        ViewHelper.setRotation(groupViewHolder.arrowIcon, rotationValue);

        return view;
    }

    @Override
    public Map<String, String> getChild(int groupPosition, int childPosition) {
        return children == null ? null : children.get(groupPosition).get(childPosition);
    }

    @Override
    public Map<String, String> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Ids are just positions. hasStableIds returns false, so the list does not rely on them
     * surviving data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Caches the views of the wpl_text_simple_adapter layout used for group rows.
     */
    class GroupViewHolder {
        TextView titleText;

        ImageView arrowIcon;

        ImageView iconRight;

        TextView tipsText;

        GroupViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.tv_text);
            arrowIcon = (ImageView) view.findViewById(R.id.iv_left);
            iconRight = (ImageView) view.findViewById(R.id.iv_right);
            tipsText = (TextView) view.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Caches the views of the wpl_text_photo_adapter layout used for child rows.
     */
    public class ChildViewHolder {
        ConstraintLayout rootLayout;
        RoundedImageView headImage;

        ImageView iconImage;

        TextView titleText;

        TextView contentText;

        TextView datetimeText;

        LinearLayout lineLayout;

        LinearLayout lastLineLayout;

        public CheckBox chooseCheckBox;

        TextView tipsText;


        protected ChildViewHolder(View view) {
            lineLayout = (LinearLayout) view.findViewById(R.id.ll_line);
            lastLineLayout = (LinearLayout) view.findViewById(R.id.ll_lastline);
            rootLayout = (ConstraintLayout) view.findViewById(R.id.lay_root);
            headImage = (RoundedImageView) view.findViewById(R.id.iv_head);
            iconImage = (ImageView) view.findViewById(R.id.iv_overhead);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            datetimeText = (TextView) view.findViewById(R.id.tv_datetime);
            tipsText = (TextView) view.findViewById(R.id.tv_tips);
            chooseCheckBox = (CheckBox) view.findViewById(R.id.choose_person_group_cb);

        }
    }


}
