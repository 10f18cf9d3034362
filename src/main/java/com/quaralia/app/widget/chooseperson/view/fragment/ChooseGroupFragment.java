/*
 * Shows groups at level 0 and, after a tap, the members of one group at level 1, letting members
 * be picked into the host's shared user set. GroupPresenter loads groups of the type passed
 * through newInstance and answers with onGroupsLoaded or onGroupSelected; both replace the
 * adapter's items and level. handleBack returns from level 1 to the group list, and onShown either
 * reloads or re-marks rows. After each change, rows are re-marked from the shared selection and
 * the bar's select-all state follows adapter.isAllSelected.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.choose.contract.ChooseBuilder;
import com.quaralia.app.choose.contract.GroupListView;
import com.quaralia.app.choose.contract.GroupSelectListener;
import com.quaralia.app.chooseperson.bar.ChoosePersonBar;
import com.quaralia.app.choose.presenter.GroupPresenter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseGroupAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.util.SelectionUtils;
import com.quaralia.ui.baseactivity.control.PageControlStatus;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.LinkedHashSet;
import java.util.List;

public class ChooseGroupFragment extends ChooseBaseFragment implements GroupSelectListener {

    @BindView(R.id.rv)
    RecyclerView           chooseGroupRv;
    @BindView(R.id.fl_status)
    FrameLayout            flStatus;
    private GroupListView presenter;
    private ChooseGroupAdapter adapter;

    /**
     * Only type 1 rows are acted on, and nothing happens without a host user set. Each add or
     * remove uses a fresh convert2UserBean result, so removal finds the stored copy only through
     * UserBean's equals and hashCode.
     */
    private ChooseBaseAdapter.OnItemSelectListener createSelectListener() {
        return new ChooseBaseAdapter.OnItemSelectListener() {
            @Override
            public void onSelectChanged(int position, int type, boolean isChecked) {
                LinkedHashSet<UserBean> selectedUsers = getSelectedUsers();
                if (type != 1 || selectedUsers == null)
                    return;

                GroupUserBean data = (GroupUserBean) adapter.getDatas().get(position);

                // Hidden checkbox: this member replaces both the user and chat-group selections,
                // then the host refreshes. It returns before any checkbox state is stored.
                if (isHideCheckBox() && host != null) {

                    LinkedHashSet<ChatGroupBean> selectedChatGroups = getSelectedChatGroups();
                    if (selectedChatGroups != null) {
                        selectedChatGroups.clear();
                    }

                    selectedUsers.clear();
                    selectedUsers.add(data.convert2UserBean());
                    host.submitSelection();
                    return;
                }
                data.selected = isChecked;
                if (isSingleSelect()) {
                    SelectionUtils.removeSelectable(selectedUsers);
                    if (isChecked) {
                        selectedUsers.add(data.convert2UserBean());
                    }
                } else {

                    if (isChecked) {
                        selectedUsers.add(data.convert2UserBean());
                    } else {
                        selectedUsers.remove(data.convert2UserBean());
                    }
                }
                // Re-marks every row from the shared set and the excluded ids rather than relying
                // only on the flag just set, then redraws and syncs the bar's select-all state.
                SelectionUtils.markGroupUsers(getSelectedUsers(), getExcludedGuids(), adapter.getDatas());
                adapter.notifyDataSetChanged();


                ChoosePersonBar bar = getBottomBar();
                if (bar != null) {
                    bar.setChooseAllChecked(adapter.isAllSelected());
                }
                refreshSelection();
            }
        };
    }

    @Override
    public void initView() {
        super.initView();
        chooseGroupRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        chooseGroupRv.addOnScrollListener(new PauseRvScrollListListener());
        adapter = new ChooseGroupAdapter(getContext());
        adapter.setHideCheckBox(isHideCheckBox());

        ChooseBuilder builder = getChooseBuilder();
        if (builder != null) {
            // Without a builder, selectability keeps the adapter's default.
            adapter.setSelectable(builder.isSingleSelect());
        }

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // Taps act only at level 0, and the level switches to 1 before data arrives, so a
                // second tap while the presenter is loading is ignored.
                if (ChooseGroupFragment.this.adapter.getLevel() == 0) {
                    ChooseGroupFragment.this.adapter.setLevel(1);
                    GroupBean group = (GroupBean) ChooseGroupFragment.this.adapter.getDatas().get(position);
                    // Members already carried by the group are shown directly unless auto submit is
                    // on; otherwise the presenter is asked to select the group.
                    if ((builder != null ? !builder.isAutoSubmit() : true) && group.groupUsers.size() != 0) {
                        onGroupSelected(group);
                    } else{
                        presenter.selectGroup(group);
                    }
                }
            }
        });

        adapter.setSelectListener(createSelectListener());
        chooseGroupRv.setAdapter(adapter);
        PageControlStatus pageControlStatus = new PageControlStatus(pageControl, flStatus, chooseGroupRv);
        pageControl.setStatusPage(pageControlStatus);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_choose_group_fragment);
        // Falls back to 1 when there are no arguments or no such key; newInstance writes this key.
        int selectGroupType = 1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectGroupType = bundle.getInt("choose_group_fragment_type", 1);
        }
        initView();
        presenter = new GroupPresenter(this, pageControl);
        presenter.setGroupType(selectGroupType);
        presenter.start();
    }

    @Override
    public boolean handleBack() {
        // At level 1, redisplays presenter.getGroups() at level 0 and consumes the back press; at
        // level 0 the host handles it.
        if (adapter.getLevel() == 1) {
            onGroupsLoaded(presenter.getGroups());
            return true;
        }
        return false;
    }

    @Override
    public void onShown() {
        super.onShown();
        ChooseBuilder builder       = getChooseBuilder();
        boolean       autoSubmit    = builder != null ? builder.isAutoSubmit() : false;
        // Reload when there is no adapter, no items, or auto submit is on, but only at level
        // 0. An opened group is never replaced; it falls through to a resync instead.
        boolean       isNeedLoading = adapter == null || adapter.getDatas().size() == 0 || (autoSubmit && adapter != null);
        if (isNeedLoading) {
            if (adapter == null || adapter.getLevel() == 0) {
                presenter.refresh();
                return;
            }
        }

        // A null adapter always takes the reload path above, so adapter is non-null from here.
        // This is reached at level 1, or at level 0 with items and auto submit off.
        refreshSelection();

        if (adapter != null && adapter.getLevel() == 1) {
            SelectionUtils.markGroupUsers(getSelectedUsers(), getExcludedGuids(), adapter.getDatas());
            adapter.notifyDataSetChanged();

            ChoosePersonBar bar = getBottomBar();
            if (bar != null) {
                bar.setChooseAllChecked(adapter.isAllSelected());
            }
        }
    }

    @Override
    public boolean isGroupExpanded() {
        return adapter != null && adapter.getLevel() == 1;
    }

    @Override
    public void onGroupSelected(GroupBean group) {
        // An empty member list shows the empty-member status page and leaves the select-all
        // control unchanged; otherwise rows are marked and the control is shown.
        adapter.setDatas(group.groupUsers, 1);
        if (group.groupUsers.isEmpty()) {
            pageControl.getStatusPage().showStatus(com.quaralia.baidumap.R.mipmap.img_person_none_bg, getString(R.string.org_member_empty));
        } else {
            SelectionUtils.markGroupUsers(getSelectedUsers(), getExcludedGuids(), group.groupUsers);

            ChoosePersonBar bar = getBottomBar();
            if (bar != null) {
                bar.setChooseAllChecked(adapter.isAllSelected());
                bar.updateChooseAllVisibility(true);
            }
        }
        refreshSelection();
        adapter.notifyDataSetChanged();

        // Loading is hidden 400 ms after the members are set, through a Handler on the calling
        // thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 400);

    }

    @Override
    public void onGroupsLoaded(List<GroupBean> groups) {
        // Back at level 0 the select-all control is hidden; onGroupSelected shows it again when a
        // group has members.
        adapter.setDatas(groups, 0);
        adapter.notifyDataSetChanged();

        if (groups.isEmpty()) {
            pageControl.getStatusPage().showStatus(com.quaralia.baidumap.R.mipmap.img_person_none_bg, getString(R.string.org_group_empty));
        } else {
            pageControl.getStatusPage().hideStatus();
        }

        ChoosePersonBar bar = getBottomBar();
        if (bar != null) {
            bar.updateChooseAllVisibility(false);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 400);
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        super.onCheckedChanged(isChecked);
        if (adapter == null) {
            return;
        }

        int level = adapter.getLevel();
        //选择的是成员而非分组
        if (level == 1) {
            List objects = adapter.getDatas();
            for (Object o : objects) {
                if (o instanceof GroupUserBean) {
                    GroupUserBean bean = (GroupUserBean) o;
                    if (bean.canSelect && bean.selected != isChecked) {
                        bean.selected = isChecked;
                        UserBean userBean = bean.convert2UserBean();
                        LinkedHashSet<UserBean> selectedUsers = getSelectedUsers();
                        if (selectedUsers != null) {
                            if (isChecked) {
                                selectedUsers.add(userBean);
                            } else {
                                selectedUsers.remove(userBean);
                            }
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        refreshSelection();
    }

    /**
     * Stores the group type that onActivityCreated reads back; without it the type defaults to 1.
     */
    public static ChooseGroupFragment newInstance(int selectGroupType) {
        ChooseGroupFragment fragment = new ChooseGroupFragment();
        Bundle              bundle   = new Bundle();
        bundle.putInt("choose_group_fragment_type", selectGroupType);
        fragment.setArguments(bundle);
        return fragment;
    }

}
