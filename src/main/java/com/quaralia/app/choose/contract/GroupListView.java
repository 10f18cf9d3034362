/*
 * Presenter contract for a list of GroupBean items, with a selection, a refresh and a settable
 * integer group type.
 */
package com.quaralia.app.choose.contract;

import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.List;

public interface GroupListView extends BasePresenter {
    List<GroupBean> getGroups();

    void selectGroup(GroupBean group);

    void refresh();

    void setGroupType(int groupType);

}
