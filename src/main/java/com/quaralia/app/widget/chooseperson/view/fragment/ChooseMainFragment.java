/*
 * Start page of the chooser: a column of entries that switch the host to a ChooseMode, plus a list
 * of recent contacts that can be selected directly. RecentContactPresenter delivers the contacts
 * as an OUBean to onOuSelected, which builds or updates the ChoosePersonAdapter and marks rows
 * against the host's shared selection. The fragment is its own row select listener, so checks in
 * onSelectChanged write to the host's user set. onShown re-marks rows when the tab returns after
 * other tabs changed the selection.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.choose.contract.ChooseBuilder;
import com.quaralia.app.choose.contract.ChooseGroupView;
import com.quaralia.app.choose.contract.ChooseMode;
import com.quaralia.app.choose.contract.OuSelectListener;
import com.quaralia.app.choose.presenter.RecentContactPresenter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.util.SelectionUtils;
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.LinkedHashSet;

public class ChooseMainFragment extends ChooseBaseFragment implements OuSelectListener, View.OnClickListener, ChooseBaseAdapter.OnItemSelectListener {

    private              ChooseGroupView  presenter;
    @BindView(R.id.ll_choose_person_zzjg)
    LinearLayout          organizationLl;
    @BindView(R.id.ll_choose_group)
    LinearLayout          chooseGroupLl;
    @BindView(R.id.ll_choose_person_wdbm)
    LinearLayout          myOuLl;
    @BindView(R.id.ll_choose_person_zdyfz)
    LinearLayout          myGroupLl;
    @BindView(R.id.ll_choose_person_ggfz)
    LinearLayout          publicGroupLl;
    @BindView(R.id.choose_person_cylxr_tv)
    TextView              cyllrTv;
    @BindView(R.id.choose_person_rv)
    RecyclerView          recentlyRv;
    @BindView(R.id.choose_person_cylxr_ll)
    LinearLayout          cyllrLl;
    @BindView(R.id.ll_choose_person_ql)
    LinearLayout          imGroupLl;
    private   ChoosePersonAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        // Shown here and hidden by onOuSelected after contacts arrive.
        if (host != null) {
            host.showLoading();
        }
        recentlyRv.setLayoutManager(new LinearLayoutManager(getContext()));
        recentlyRv.addOnScrollListener(new PauseRvScrollListListener());
        recentlyRv.setItemAnimator(new DefaultItemAnimator());
        organizationLl.setOnClickListener(this);
        myOuLl.setOnClickListener(this);
        myGroupLl.setOnClickListener(this);
        publicGroupLl.setOnClickListener(this);
        imGroupLl.setOnClickListener(this);
        ChooseBuilder builder = getChooseBuilder();
        // This entry is hidden unless a builder exists and enables groups.
        if (builder == null || !builder.isGroupEnable()) {
            chooseGroupLl.setVisibility(View.GONE);
        } else {
            chooseGroupLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_choose_main_fragment);
        initView();
        presenter = new RecentContactPresenter(pageControl, this);
        presenter.start();
    }

    @Override
    public void onOuSelected(OUBean ouBean) {
        refreshSelection();
        // Change the contact layout visible
        if (ouBean.userlist == null || ouBean.userlist.isEmpty()) {
            cyllrLl.setVisibility(View.INVISIBLE);
            cyllrTv.setVisibility(View.INVISIBLE);
        } else {
            cyllrLl.setVisibility(View.VISIBLE);
            cyllrTv.setVisibility(View.VISIBLE);
            // The adapter is built once; later results only swap its OUBean, keeping the listener
            // and flags set here.
            if (adapter == null) {

                adapter = new ChoosePersonAdapter(getContext(), ouBean);
                adapter.setHideCheckBox(isHideCheckBox());
                ChooseBuilder builder = getChooseBuilder();
                if (builder != null) {
                    adapter.setSelectable(builder.isSingleSelect());
                }
                adapter.setSelectListener(this);
                recentlyRv.setAdapter(adapter);
            } else {
                adapter.setOuBean(ouBean);
            }
        }
        if (adapter != null) {
            // Marks rows from the shared OU and user sets and the excluded ids before redrawing.
            SelectionUtils.markSelection(getSelectedOus(), getSelectedUsers(), getExcludedGuids(), adapter.getOuBean());
            adapter.notifyDataSetChanged();
        }
        // The host's loading is hidden 400 ms later, and only if host is still set when the task
        // runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (host != null) {
                    host.hideLoading();
                }
            }
        }, 400);
    }

    @Override
    public void onClick(View view) {
        if (host != null) {
            if (view == organizationLl) {
                host.switchMode(ChooseMode.Organization);//所有人
            } else if (view == myOuLl) {
                host.switchMode(ChooseMode.MyDept);//我的单位
            } else if (view == publicGroupLl) {
                host.switchMode(ChooseMode.PublicGroup);//我的公共组
            } else if (view == myGroupLl) {
                host.switchMode(ChooseMode.MyGroup);//我的群组
            } else if (view == imGroupLl) {
                host.switchMode(ChooseMode.ChatGroup);//我的群聊
            }
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        if (adapter != null) {
            SelectionUtils.markSelection(getSelectedOus(), getSelectedUsers(), getExcludedGuids(), adapter.getOuBean());
            adapter.notifyDataSetChanged();
        }
        refreshSelection();
    }

    @Override
    public void onSelectChanged(int position, int type,boolean isChecked) {
        if (type == 1) {
            UserBean contact = (UserBean) adapter.getItem(position);

            LinkedHashSet<UserBean> selectedUsers = getSelectedUsers();
            // Hidden checkbox: this contact replaces both the user and chat-group selections, then
            // the host refreshes. It returns before the contact's flag is stored.
            if (isHideCheckBox() && host != null) {

                LinkedHashSet<ChatGroupBean> selectedChatGroups = getSelectedChatGroups();
                if (selectedChatGroups != null) {
                    selectedChatGroups.clear();
                }

                if (selectedUsers != null) {
                    selectedUsers.clear();
                    selectedUsers.add(contact);
                }
                host.submitSelection();
                return;
            }
            contact.selected = isChecked;
            // Single-select redraws the whole list after removeSelectable runs on the set; the
            // multi-select branch only updates the set and then refreshes the host.
            if (isSingleSelect()) {
                if (selectedUsers != null) {

                    SelectionUtils.removeSelectable(selectedUsers);
                    if (isChecked) {
                        selectedUsers.add(contact);
                    }

                    adapter.notifyDataSetChanged();
                }
            } else {
                if (selectedUsers != null) {
                    if (isChecked) {
                        selectedUsers.add(contact);
                    } else {
                        selectedUsers.remove(contact);
                    }
                }
            }
            refreshSelection();
        }


    }
}
