/*
 * Feeds an expandable list from two parallel lists held by reference: a group row per map in
 * groups and, under it, a row per member map in the matching children list. Group rows show the
 * group name, a member count that leaves out the add item, and a left arrow turned 90 degrees
 * while the group is expanded. Child rows show the member name and a head image loaded through the
 * shared ImageLoader, or the add button image for the add item. Changes the caller makes to the
 * lists show once the adapter is notified.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.workplatform.dld.shanghai.R;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 通讯录分组：组为分组（groupname），子项为成员（objectname、photourl）。我的分组每组末尾有一个
 * objectguid 为 "add" 的添加成员项。groups[i] 与 children[i] 一一对应。行的 tag1、tag2 为组、子项位置，
 * 组行的 tag2 为 -1，供长按时区分。
 */
public class GroupListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Map<String, String>> groups;
    private List<List<Map<String, String>>> children;
    /**
     * When true, no entry counts as the add item, so a member whose objectguid is "add" is shown
     * and counted like any other.
     */
    private boolean isPublic;

    public GroupListAdapter(Context context, List<Map<String, String>> groups, List<List<Map<String, String>>> children, boolean isPublic) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.isPublic = isPublic;
    }

    private boolean isAddItem(Map<String, String> member) {
        // A map with no objectguid gives false, because equals on a null argument is false.
        return !isPublic && "add".equals(member.get("objectguid"));
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Map<String, String> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Map<String, String> getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and repeat across groups, so the list must not rely on them to
        // keep rows across data changes; hasStableIds below returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Side images are set only when a row is inflated; recycled group rows keep these
            // values because every group row uses the same ones.
            view = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            view.findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_right).setVisibility(View.GONE);
        }
        // The tips text counts members, not the add item.
        int count = 0;
        // Walks the whole child list on every bind: children [A, B, add] in a private list give a
        // count of 2, and in a public list a count of 3.
        for (Map<String, String> member : children.get(groupPosition)) {
            if (!isAddItem(member)) {
                count++;
            }
        }
        ((TextView) view.findViewById(R.id.tv_text)).setText(groups.get(groupPosition).get("groupname"));
        ((TextView) view.findViewById(R.id.tv_tips)).setText(String.valueOf(count));
        // The arrow is set on every bind, so a recycled row never keeps the rotation of the group
        // it showed before.
        ViewHelper.setRotation(view.findViewById(R.id.iv_left), isExpanded ? 90f : 0f);
        view.setTag(R.id.tag1, groupPosition);
        // -1 marks a group row, since no child position is negative.
        view.setTag(R.id.tag2, -1);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
            // Unused fields are hidden only at inflation; recycled rows keep them hidden because
            // nothing here shows them again.
            view.findViewById(R.id.tv_content).setVisibility(View.GONE);
            view.findViewById(R.id.tv_datetime).setVisibility(View.GONE);
            view.findViewById(R.id.tv_tips).setVisibility(View.GONE);
        }
        Map<String, String> member = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_title)).setText(member.get("objectname"));
        ImageView head = (ImageView) view.findViewById(R.id.iv_head);
        if (isAddItem(member)) {
            // Cancelling first stops a load still pending from the recycled row's previous member
            // from replacing the add button later.
            ImageLoader.getInstance().cancelDisplayTask(head);
            head.setImageResource(R.mipmap.img_add_btn);
        } else {
            // photourl goes through AppConfig.resolveUrl before loading, and the display options
            // carry the default head image resource.
            ImageLoader.getInstance().displayImage(AppConfig.getInstance().resolveUrl(member.get("photourl")), head,
                    ImageOptions.createSquareDisplayOptions(R.mipmap.img_head_default_bg));
        }
        // The last child swaps the inner divider for the closing line, so every group ends with
        // one closing line.
        view.findViewById(R.id.ll_line).setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.ll_lastline).setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        view.setTag(R.id.tag1, groupPosition);
        view.setTag(R.id.tag2, childPosition);
        return view;
    }
}
