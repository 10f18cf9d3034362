/*
 * Presents one of three contact lists, chosen by the fragment's "type" argument. Type 0 starts
 * from an empty ouguid under the top-OU label, type 1 from the signed-in user's own org, and type
 * 2 lists recent contacts. start seeds queryParams and pushes it onto the data source's OU path.
 * reload, openOu and resetToOwnOu then ask ItemModelImpl to load, and reloadRecentContacts and the
 * delete action likewise pass this presenter as the callback. onResponse and onFailure run
 * checkEmpty, which switches the state view, then hand the OU path and rows, or the recent
 * contacts, to the list view.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.ItemModel;
import com.quaralia.app.contact.PagedListView;
import com.quaralia.app.contact.SubmitView;
import com.quaralia.app.provider.ItemModelImpl;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.baidumap.R;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.app.AppConfig;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class OrgUserListPresenter implements SubmitView, ResponseCallback<Object> {
    private PageControl pageControl;
    private PagedListView listView;
    public ItemModel dataSource;
    /**
     * Holds 0, 1 or 2 from the fragment arguments, defaulting to 0, and is fixed for the
     * presenter's lifetime.
     */
    private int listType;

    public OrgUserListPresenter(PageControl page, PagedListView listView) {
        this.pageControl = page;
        this.listView = listView;
        dataSource = new ItemModelImpl(page.getContext().getApplicationContext());

        // The fragment must have been created with arguments, because getInt is called on them
        // directly.
        listType = page.getFragment().getArguments().getInt("type", 0);
    }

    /**
     * Returns false when the rows are empty, after showing the empty state, and true otherwise.
     * It also returns true when pageControl is already null.
     */
    private boolean checkEmpty() {
        if (pageControl != null) {
            // Types 0 and 1 share the org-empty message and type 2 gets the recent-empty message.
            // Any other type hides the state view even when there are no rows.
            if ((listType == 0 || listType == 1) && dataSource.getRows().isEmpty()) {
                pageControl.getStateView().showEmpty(R.mipmap.img_person_none_bg, pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.org_user_empty));
                return false;
            } else if (listType == 2 && dataSource.getRows().isEmpty()) {
                pageControl.getStateView().showEmpty(R.mipmap.img_person_none_bg, pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.org_recent_empty));
                return false;
            } else {
                pageControl.getStateView().hide();
            }
        }
        return true;
    }

    /**
     * The ouguid last applied for type 1, set in start and in resetToOwnOu, so an unchanged org
     * skips the reload.
     */
    private String currentOuGuid;

    @Override
    public void reloadRecentContacts() {
        if (listType == 2) {
            dataSource.loadRecentContacts(this);
        }
    }

    @Override
    public void resetToOwnOu() {
        // Runs only for type 1 when the user's org differs from the one last recorded.
        // The OU path is then reset to just that org and it is reloaded.
        if (listType == 1 && !TextUtils.equals(currentOuGuid, AppConfig.getInstance().getUserInfo().optString("ouguid"))) {
            currentOuGuid = AppConfig.getInstance().getUserInfo().optString("ouguid");
            // This edits the same queryParams map that start put on the OU path, so the path entry
            // changes in place.
            queryParams.put("ouguid", AppConfig.getInstance().getUserInfo().optString("ouguid"));
            queryParams.put("ouname", AppConfig.getInstance().getUserInfo().optString("ouname"));

            // 只保留当前一个机构
            dataSource.getOuPath().clear();
            dataSource.getOuPath().add(queryParams);
            dataSource.loadOu(1, queryParams, this);
        }
    }

    public void addCurrentOu() {
        // Appends the queryParams map object itself, so later edits to queryParams show through
        // this path entry.
        dataSource.getOuPath().add(queryParams);
    }

    @Override
    public void reload() {
        if (listType == 2) {
            dataSource.loadRecentContacts(this);
        } else {
            // Non-recent lists reload the last OU on the path. With an empty path, null is passed
            // to loadOu.
            Map<String, String> ouInfo = null;
            if (!dataSource.getOuPath().isEmpty()) {
                ouInfo = dataSource.getOuPath().get(dataSource.getOuPath().size() - 1);
            }
            dataSource.loadOu(1, ouInfo, this);
        }
    }

    @Override
    public void openOu(Map<String, String> param) {
        // A null OU is ignored. This method itself does not add the OU to the path.
        if (param == null) return;
        dataSource.loadOu(1, param, this);
    }

    @Override
    public void showContactActions(final int position) {
        if (pageControl != null) {
            // Item 0 deletes through deleteRecentContact and item 1 opens the detail page. Position
            // must be a valid index into the rows.
            DialogUtil.showListDialog(pageControl.getContext(), "", true, new String[]{pageControl.getContext().getString(R.string.delete), pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_show_detail)}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        dataSource.deleteRecentContact(position, OrgUserListPresenter.this);
                    } else if (which == 1) {
                        ContactDetailActivity.go(pageControl.getContext(), dataSource.getRows().get(position).get("userguid"));
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // With both references gone, callbacks arriving after the page closes return without
        // drawing.
        if (listView != null) {
            listView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void onFailure(int errorCode, @Nullable String errorMessage, @Nullable JsonObject netData) {
        if (pageControl != null && listView != null) {
            listView.stopRefreshing();
            checkEmpty();
            pageControl.showToast(TextUtils.isEmpty(errorMessage) ? pageControl.getContext().getString(R.string.toast_data_get_error) : errorMessage);
        }
    }

    @Override
    public void onResponse(Object newData) {
        // A finishing activity skips the update. When pageControl is already null, this check
        // passes and the listView check decides instead.
        if (pageControl != null && pageControl.getActivity().isFinishing()) return;
        if (listView != null) {
            // checkEmpty returns true when rows exist, so isEmpty holding true here means the list
            // has data.
            boolean isEmpty = checkEmpty();
            if (isEmpty) {// 有数据
                if (listType == 0 || listType == 1) {
                    listView.showOu(dataSource.getOuPath(), dataSource.getRows());
                } else if (listType == 2) {
                    listView.showRecentContacts(dataSource.getRows());
                }
            } else {// 无数据
                // With no rows, types 0 and 1 still show the OU path.
                if (listType == 0 || listType == 1) {
                    listView.showParentOus(dataSource.getOuPath());
                }
            }
            listView.stopRefreshing();
        }
    }

    /**
     * Parameters of the current OU, shared by start, resetToOwnOu and addCurrentOu and mutated in
     * place.
     */
    Map<String, String> queryParams = new HashMap<String, String>();

    @Override
    public void start() {
        // queryParams is cleared and refilled for the list type, then added to the OU path. For
        // type 2 it is added empty.
        queryParams.clear();
        // Type 0 uses an empty ouguid with the top-OU label. Type 1 uses the signed-in user's
        // ouguid and ouname and records that ouguid for resetToOwnOu.
        if (listType == 0) {
            queryParams.put("ouguid", "");
            queryParams.put("ouname", pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.org_topou));
        } else if (listType == 1) {
            currentOuGuid = AppConfig.getInstance().getUserInfo().optString("ouguid");
            queryParams.put("ouguid", AppConfig.getInstance().getUserInfo().optString("ouguid"));
            queryParams.put("ouname", AppConfig.getInstance().getUserInfo().optString("ouname"));
        }
        addCurrentOu();
    }
}
