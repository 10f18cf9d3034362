/*
 * Loads the group list for a chooser and, when a group is picked, makes sure its members are
 * loaded before passing it on. refresh asks the GroupDataSource for groups of the current
 * groupType, refills the shared groups list in place and hands that list to the
 * GroupSelectListener; getGroups returns the same list. selectGroup requests members only for a
 * group with a nonzero count and no members loaded yet, and stores them in the group's own
 * groupUsers. On failure both paths still notify the listener, then hide the loading view 400 ms
 * later and show a toast if a message came back.
 */
package com.quaralia.app.choose.presenter;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.choose.contract.GroupDataSource;
import com.quaralia.app.choose.contract.GroupListView;
import com.quaralia.app.choose.contract.GroupSelectListener;
import com.quaralia.app.contact.data.GroupRepository;
import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.core.app.ToastUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GroupPresenter implements GroupListView {

    /**
     * Told about loaded groups and about picked groups, on success and on failure alike.
     */
    private final GroupSelectListener listener;
    /**
     * Supplies the context for repository calls and the loading and state views.
     */
    private final PageControl view;
    private final GroupDataSource repository;
    /**
     * Never reassigned, only cleared and refilled, so a list obtained from getGroups stays current
     * after later refreshes.
     */
    private final List<GroupBean> groups = new ArrayList<>();
    /**
     * 1 selects public groups. setGroupType stores the value unchanged, and it is sent as the
     * group type.
     */
    private int groupType = 1;

    public GroupPresenter(GroupSelectListener listener, PageControl view) {
        this.listener = listener;
        this.view = view;
        this.repository = new GroupRepository();
    }

    @Override
    public void setGroupType(int groupType) {
        // Triggers no load; the value is read by the next refresh or member request.
        this.groupType = groupType;
    }

    @Override
    public List<GroupBean> getGroups() {
        return groups;
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        view.showLoading();

        repository.loadGroups(view.getContext(), groupType, new ResponseCallback<List<GroupBean>>() {
            @Override
            public void onResponse(@Nullable List<GroupBean> data) {
                // Clearing first means each refresh replaces the groups instead of appending to
                // them.
                groups.clear();
                groups.addAll(data);

                // The listener receives the same list instance that getGroups returns.
                listener.onGroupsLoaded(groups);
            }

            @Override
            public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject response) {
                // The Runnable runs 400 ms later and hides loading; a null or empty message shows
                // no toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showShort(message);
                        }
                    }
                }, 400);
                // The listener gets the groups from the last successful load, or an empty list
                // before any has succeeded.
                listener.onGroupsLoaded(groups);
                view.getStateView().setStatus(1);
            }
        });
    }

    /**
     * 初始化
     */
    @Override
    public void start() {
        // Loads with whatever groupType is set at this point, so setGroupType must come before
        // start to affect the first load.
        refresh();
    }

    /**
     * 选中群组
     *
     * @param group
     */
    @Override
    public void selectGroup(GroupBean group) {
        view.showLoading();
        // Example: addresscount "5" with an empty groupUsers goes to the repository; addresscount
        // "0", or a group whose members an earlier call already filled, goes straight to the
        // listener.
        if (TextUtils.equals(group.addresscount, "0") || !group.groupUsers.isEmpty()) {
            listener.onGroupSelected(group);
            return;
        }

        // 需要获取群用户
        repository.loadGroupUsers(view.getContext(), group.groupguid, groupType, new ResponseCallback<List<GroupUserBean>>() {
            @Override
            public void onResponse(@Nullable List<GroupUserBean> data) {
                // Members are kept on the group object itself, so selecting that same object again
                // skips this request.
                group.groupUsers.clear();
                group.groupUsers.addAll(data);

                listener.onGroupSelected(group);
            }

            @Override
            public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject response) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showShort(message);
                        }
                    }
                }, 400);

                // The group is still passed on, with groupUsers left as it was before the request.
                listener.onGroupSelected(group);
                view.getStateView().setStatus(1);
            }
        });
    }
}
