/*
 * Lists chat groups in an expandable list and lets the user pick them into the host's shared
 * chat-group set. onActivityCreated sets the layout, registers with EventBus and builds the view,
 * then starts ChatGroupPresenterImpl, which delivers data through showList. Events received on the
 * main thread remove, upsert or reload groups through the presenter until onDestroyView
 * unregisters. Checkbox changes go through the listener made by createSelectListener, which edits
 * the shared set, redraws and asks the host to refresh.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.quaralia.app.choose.contract.ChooseBuilder;
import com.quaralia.app.contact.DetailView;
import com.quaralia.app.contact.RefreshListView;
import com.quaralia.app.presenter.ChatGroupPresenterImpl;
import com.quaralia.app.widget.chooseperson.adapter.ChatGroupExpandableAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.util.SelectionUtils;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.PageControlStatus;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseChatGroupFragment extends ChooseBaseFragment implements RefreshListView {

    @BindView(R.id.fl_status)
    FrameLayout             flStatus;
    @BindView(R.id.elv)
    ExpandableListView      elv;
    private DetailView                presenter;
    private ChatGroupExpandableAdapter adapter;

    /**
     * In single-select mode SelectionUtils.removeSelectable runs on the set first and the group is
     * added only when checked, so unchecking adds nothing. In multi-select the group is added or
     * removed by LinkedHashSet equality.
     */
    private ChatGroupExpandableAdapter.ChildCheckListener createSelectListener() {
        return new ChatGroupExpandableAdapter.ChildCheckListener() {
            @Override
            public void onChildCheckChanged(ChatGroupBean chatGroup, Map<String, String> parent, boolean selected) {
                LinkedHashSet<ChatGroupBean> selectedChatGroups = getSelectedChatGroups();
                // Hidden checkbox: this chat group replaces both the user and chat-group selections,
                // and the method returns before the group's own flag or the adapter is touched.
                // The user set is cleared even when there is no chat-group set, but the host list
                // is refreshed only when the chat-group set exists.
                if (isHideCheckBox() && host != null) {

                    LinkedHashSet<UserBean> selectedUsers = getSelectedUsers();
                    if (selectedUsers != null)
                        selectedUsers.clear();

                    if (selectedChatGroups != null) {
                        selectedChatGroups.clear();
                        selectedChatGroups.add(chatGroup);
                        host.submitSelection();
                    }
                    return;
                }
                chatGroup.selected = selected;
                //单选模式
                if (isSingleSelect()) {
                    if (selectedChatGroups != null) {
                        SelectionUtils.removeSelectable(selectedChatGroups);
                        if (selected) {
                            selectedChatGroups.add(chatGroup);
                        }
                    }
                } else {

                    if (selectedChatGroups != null) {
                        if (selected) {
                            selectedChatGroups.add(chatGroup);
                        } else {
                            selectedChatGroups.remove(chatGroup);
                        }
                    }
                }
                // showList creates the adapter before this listener, so adapter is non-null
                // whenever a check arrives.
                adapter.notifyDataSetChanged();
                refreshSelection();
            }
        };
    }

    @Override
    public void initView() {
        super.initView();
        // Pairs the status frame with the list so pageControl can show status pages in place of
        // the list.
        PageControlStatus pageControlStatus = new PageControlStatus(pageControl, flStatus, elv);
        pageControl.setStatusPage(pageControlStatus);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_choose_chatgroup_fragment);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initView();
        presenter = new ChatGroupPresenterImpl(pageControl, this);
        presenter.start();

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 触发接收事件后的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Unknown event types fall through the switch and are ignored.
        switch (event.type) {
            case 8194:
            case 8195: {
                // id is read without a presence check, so events of these two types must carry it;
                // type stays an empty string when absent.
                String id   = event.data.get("id").toString();
                String type = "";
                if (event.data.containsKey("type")) {
                    type = event.data.get("type").toString();
                }
                // The presenter receives the id and the possibly empty type and does the removal
                // itself.
                presenter.removeGroup(id, type);
            }
            break;
            case 8197:
            case 8198: {
                // A missing or non-map info entry is skipped without any update.
                if (event.data.get("info") instanceof Map) {
                    presenter.upsertGroup((Map) event.data.get("info"));
                }
            }
            break;
            case 8196: {
                if (event.data.get("info") instanceof Map) {
                    presenter.upsertGroup((Map) event.data.get("info"));
                }
            }
            break;
            case 8448: {
                // A missing action becomes an empty string, which never matches the name below, so
                // no reload happens.
                String notifyName = event.data.get("action") != null ? event.data.get("action").toString() : "";
                if ("com.qim.im.getAllGroupsDone".equals(notifyName)) {
                    presenter.reload();
                }
            }
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        setTitle(getString(R.string.choose_person_tab_group));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showList(@NonNull List<Map<String, String>> parentList, List<List<Map<String, String>>> childList) {
        if (adapter == null) {
            adapter = new ChatGroupExpandableAdapter(getContext(), parentList, childList);
            adapter.setCheckedChildren(getSelectedChatGroups());
            adapter.setHideCheckBox(isHideCheckBox());

            ChooseBuilder builder     = getChooseBuilder();
            boolean       singleSelect = builder != null ? builder.isSingleSelect() : false;
            // Selection is disabled in single-select mode; it stays enabled when there is
            // no builder.
            adapter.setSelectionDisabled(singleSelect);

            adapter.setCheckListener(createSelectListener());
            // On a first call with no bound list the adapter is built but not attached; a later
            // call attaches it through the else branch.
            if (elv != null)
                elv.setAdapter(adapter);
        } else {
            if (elv.getExpandableListAdapter() != adapter) {
                elv.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopRefreshing() {

    }
}
