/*
 * Drives a two-tab group contact list: tabIndex 0 holds the user's own groups and 1 holds public
 * groups, both read from a GroupManager built from the page context. reload asks the model to load
 * the current tab and passes this presenter as the callback, so onResponse or onFailure hides
 * loading, checks for an empty list and hands groups and members to the view. Dialogs for
 * creating, renaming and deleting groups and for deleting members call the model and, on success,
 * redraw the my-groups list from the model's current data instead of reloading. Adding members
 * launches a person chooser with request code 0, and handleResult turns its result into one
 * addMember call.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.ListSource;
import com.quaralia.app.contact.PageListView;
import com.quaralia.app.contact.SelectView;
import com.quaralia.app.provider.GroupManager;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.baidumap.R;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Presenter for the group page with two tabs: 0 shows my groups with their members, 1 shows the
 * public groups. Any other tabIndex value skips both loading and display.
 */
public class GroupPresenter implements SelectView, ResponseCallback
{

    /**
     * Starts at 0, so the first start() loads my groups; selectTab is the only place that changes
     * it.
     */
    private int tabIndex = 0;

    /**
     * Supplies the context, the fragment, toasts, the loading indicator and the status view.
     */
    private PageControl control;

    /**
     * Receives group lists, tab changes and the signal to stop refreshing.
     */
    private PageListView view;

    /**
     * Groups and their members are paired by index: getMyGroups().get(i) is the group whose member
     * rows are getMyGroupMembers().get(i), and showGroupActions and onMemberClick rely on this.
     */
    private ListSource model;

    public GroupPresenter(PageControl control, PageListView view) {
        this.control = control;
        this.view = view;
        this.model = new GroupManager(control.getContext());
    }

    /**
     * Returns false and shows the empty-state image and message when the current tab's group list
     * is empty; otherwise it hides the status and returns true. For a tabIndex other than 0 or 1
     * neither test matches, so it hides the status and returns true.
     */
    private boolean checkGroupEmpty() {
        if ((tabIndex == 0 && model.getMyGroups().isEmpty()) || (tabIndex == 1 && model.getPublicGroups().isEmpty())) {
            control.getStateView().showStatus(R.mipmap.img_person_none_bg, "无分组人员");
            return false;
        }
        else {
            control.getStateView().hideStatus();
            return true;
        }
    }

    /**
     * Input is capped at 50 characters and trimmed, so "  work  " is sent as "work", while input
     * made only of spaces is refused with a toast and no request.
     */
    @Override
    public void showCreateGroupDialog() {
        final EditText editText = new EditText(control.getContext());
        editText.setHint("请输入分组名称");
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
        DialogUtil.showInputDialog(control.getContext(), "新建分组", true, editText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String groupName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    control.toast("名称不能为空");
                }
                else {
                    control.showLoading();
                    // A failure with an empty server message falls back to a default text, and
                    // loading is hidden on both paths.
                    model.addGroup(groupName, new ResponseCallback() {
                        @Override
                        public void onResponse(@Nullable Object data) {
                            control.toast("新建成功");
                            view.showMyGroups(model.getMyGroups(), model.getMyGroupMembers());
                            control.hideLoading();
                        }

                        @Override
                        public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorData) {
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "新建失败";
                            }
                            control.toast(errorMsg);
                            control.hideLoading();
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * Load failure for reload(): toast the message, then take the success path so loading is hidden
     * and refreshing stops.
     */
    @Override
    public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorData) {
        control.toast(errorMsg);
        onResponse(null);
    }

    /**
     * Serves as the callback for both tab loads and for addMember in handleResult. The data
     * argument is ignored because the lists are read back from the model. The view is filled only
     * when checkGroupEmpty finds data, but refreshing is stopped on the empty path as well.
     */
    @Override
    public void onResponse(@Nullable Object data) {
        control.hideLoading();
        if (checkGroupEmpty()) {
            if (tabIndex == 0) {
                view.showMyGroups(model.getMyGroups(), model.getMyGroupMembers());
            }
            else if (tabIndex == 1) {
                view.showPublicGroups(model.getPublicGroups(), model.getPublicGroupMembers());
            }
        }
        view.stopRefreshing();
    }

    @Override
    public void start() {
        // Loads whichever tab tabIndex names, which is 0 on the first call.
        reload();
    }

    /**
     * The rename dialog starts with the old name and the cursor at its end. A name that is empty
     * after trimming is refused, as in showCreateGroupDialog.
     */
    private void showRenameGroupDialog(final String groupGuid, String oldName) {
        final EditText editText = new EditText(control.getContext());
        editText.setText(oldName);
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
        editText.setSelection(oldName.length());
        DialogUtil.showInputDialog(control.getContext(), "修改名称", true, editText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String renameString = editText.getText().toString().trim();
                if (TextUtils.isEmpty(renameString)) {
                    control.toast("名称不能为空");
                }
                else {
                    control.showLoading();
                    // renameGroup is keyed by the group's guid, not by its old name, and success
                    // and failure are handled as in group creation.
                    model.renameGroup(groupGuid, renameString, new ResponseCallback() {
                        @Override
                        public void onResponse(@Nullable Object data) {
                            control.toast("修改成功");
                            view.showMyGroups(model.getMyGroups(), model.getMyGroupMembers());
                            control.hideLoading();
                        }

                        @Override
                        public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorData) {
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "修改失败";
                            }
                            control.toast(errorMsg);
                            control.hideLoading();
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * Selecting the tab that is already current does nothing. onTabChanged receives the old and
     * new index before tabIndex changes; for example, on tab 0, selectTab(1, false) calls
     * onTabChanged(0, 1), sets tabIndex to 1, refreshes only the empty status and shows public
     * groups. With isDemanded the tab is also reloaded. In both cases the lists are drawn right
     * away from what the model already holds.
     */
    @Override
    public void selectTab(int index, boolean isDemanded) {
        if (tabIndex == index) {
            return;
        }
        view.onTabChanged(tabIndex, index);
        tabIndex = index;
        if (isDemanded) {
            control.getStateView().hideStatus();
            reload();
        }
        else {
            checkGroupEmpty();
        }
        if (tabIndex == 0) {
            view.showMyGroups(model.getMyGroups(), model.getMyGroupMembers());
        }
        else if (tabIndex == 1) {
            view.showPublicGroups(model.getPublicGroups(), model.getPublicGroupMembers());
        }
    }

    @Override
    public void reload() {
        if (tabIndex == 0) {
            model.loadMyGroups(this);
        }
        else if (tabIndex == 1) {
            model.loadPublicGroups(this);
        }
    }

    /**
     * A negative groupIndex means the group row at listIndex, whose menu offers rename as item 0
     * and delete as item 1. Otherwise the indexes pick a member row of my groups, and any member
     * except the "add" entry gets a delete confirmation.
     */
    @Override
    public void showGroupActions(int listIndex, int groupIndex) {
        if (groupIndex < 0) {
            Map<String, String> map = model.getMyGroups().get(listIndex);
            final String groupName = map.get("groupname");
            final String groupGuid = map.get("groupguid");
            DialogUtil.showListDialog(control.getContext(), groupName, true, new String[] { "修改名称", "删除分组" }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        showRenameGroupDialog(groupGuid, groupName);
                    }
                    else if (which == 1) {
                        showDeleteGroupDialog(groupGuid, groupName);
                    }
                }
            });
        }
        else {
            Map<String, String> map = model.getMyGroupMembers().get(listIndex).get(groupIndex);
            final String userGuid = map.get("objectguid");
            final String groupGuid = map.get("groupguid");
            final String groupName = map.get("objectname");
            // The row whose objectguid is "add" is the add-member entry, which onMemberClick
            // handles instead.
            if (!"add".equals(userGuid)) {
                DialogUtil.showConfirmDialog(control.getContext(), "删除成员", "确认是否删除" + groupName + "?", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        control.showLoading();
                        // The group guid comes from the member's own map, not from the group at
                        // listIndex.
                        model.deleteMember(groupGuid, userGuid, new ResponseCallback() {
                            @Override
                            public void onResponse(@Nullable Object data) {
                                control.toast("删除成功");
                                view.showMyGroups(model.getMyGroups(), model.getMyGroupMembers());
                                control.hideLoading();
                            }

                            @Override
                            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorData) {
                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = "删除失败";
                                }
                                control.toast(errorMsg);
                                control.hideLoading();
                            }
                        });
                    }
                }, null);
            }
        }
    }

    /**
     * Finds the tapped row in the current tab's member lists. The "add" entry opens a multi-select
     * person chooser for the group at listIndex and marks every current member as unselectable;
     * for example, members u1 and u2 plus the add entry produce ["u1","u2"]. Any other row opens
     * the contact detail page for its objectguid.
     */
    @Override
    public void onMemberClick(int listIndex, int groupIndex) {
        Map<String, String> map = (tabIndex == 0 ? model.getMyGroupMembers() : model.getPublicGroupMembers()).get(listIndex).get(groupIndex);
        String operationGuid = map.get("objectguid");
        if (TextUtils.equals(operationGuid, "add")) {
            List<Map<String, String>> list = model.getMyGroupMembers().get(listIndex);
            JsonArray users = new JsonArray();
            for (Map<String, String> i : list) {
                if (!"add".equals(i.get("objectguid"))) {
                    users.add(i.get("objectguid"));
                }
            }
            Map<String, String> parent = model.getMyGroups().get(listIndex);
            // Remembers the target group so addMember in handleResult goes to it.
            model.setTargetGroup(parent.get("groupguid"));
            ChoosePersonActivity.ChoosePersonBuilder builder = ChoosePersonActivity.ChoosePersonBuilder.fromFragment(control.getFragment());
            builder.setSingleSelect(false);
            builder.setSelectedUserGuids("");
            builder.setUnableSelectUsers(users.toString());
            // Request code 0 is the only code handleResult accepts.
            builder.launchForResult(0);
        }
        else {
            ContactDetailActivity.go(control.getContext(), operationGuid);
        }
    }

    /**
     * The delete is keyed by groupGuid, and groupName only appears in the confirmation text.
     */
    private void showDeleteGroupDialog(final String groupGuid, String groupName) {
        DialogUtil.showConfirmDialog(control.getContext(), "删除分组", "确认是否删除" + groupName + "?", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                control.showLoading();
                model.deleteGroup(groupGuid, new ResponseCallback() {
                    @Override
                    public void onResponse(@Nullable Object data) {
                        control.toast("删除成功");
                        view.showMyGroups(model.getMyGroups(), model.getMyGroupMembers());
                        control.hideLoading();
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorData) {
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "删除失败";
                        }
                        control.toast(errorMsg);
                        control.hideLoading();
                    }
                });
            }
        }, null);
    }

    /**
     * Joins each selected entry's userguid with a trailing semicolon, so users a and b become
     * "a;b;". This presenter is the callback, so the outcome runs through onResponse or onFailure,
     * which hide loading and redraw the current tab.
     */
    @Override
    public void handleResult(int requestCode, Intent intent) {
        // Any other request code, or a null intent, is ignored.
        if (requestCode == 0 && intent != null) {
            String data = intent.getStringExtra("resultData");
            if (!TextUtils.isEmpty(data)) {
                control.showLoading();
                List<Map<String, String>> selected = new Gson().fromJson(data, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                if (selected != null) {
                    String selectedGuid = "";
                    for (Map<String, String> set : selected) {
                        selectedGuid += set.get("userguid") + ";";
                    }
                    model.addMember(selectedGuid, this);
                }
            }
        }
    }
}
