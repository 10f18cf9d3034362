/*
 * Callback pair: one receives the whole loaded group list, the other a single chosen group.
 */
package com.quaralia.app.choose.contract;

import com.quaralia.app.widget.chooseperson.bean.GroupBean;

import java.util.List;

public interface GroupSelectListener {
    void onGroupsLoaded(List<GroupBean> list);
    void onGroupSelected(GroupBean groupBean);
}
