/*
 * Shows the user's recent contacts as one pseudo organisation unit in the chooser. start loads the
 * recent contacts into ou.userlist and reports ou to the OuSelectListener. For contacts that have
 * a userguid but no sequenceid, it also starts a server lookup that later writes sequenceid into
 * those same UserBean objects. The listener is called before that lookup returns, so ids it fills
 * appear only when the users are read again.
 */
package com.quaralia.app.choose.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.choose.contract.ChooseGroupView;
import com.quaralia.app.choose.contract.OuSelectListener;
import com.quaralia.app.choose.contract.UserDataSource;
import com.quaralia.app.contact.data.UserRepository;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.core.app.ToastUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class RecentContactPresenter implements ChooseGroupView {
    private final OuSelectListener listener;
    private final PageControl view;
    private final UserDataSource repository;
    /**
     * One bean reused across loads; its userlist is only appended to, never cleared.
     */
    private OUBean ou = new OUBean();

    public RecentContactPresenter(PageControl view, OuSelectListener listener) {
        this.view = view;
        this.listener = listener;
        this.repository = new UserRepository();
    }

    private void loadRecentContacts() {
        repository.loadUsers(new ResponseCallback<List<UserBean>>() {
            @Override
            public void onResponse(@Nullable List<UserBean> data) {
                if (data != null && !data.isEmpty()) {
                    // Appended, not replaced, so each start adds to what earlier loads left in the
                    // list.
                    ou.userlist.addAll(data);
                }

                // Builds a list such as "g1;g2;" from users that have a userguid but no
                // sequenceid; when every user already has one, no lookup is made.
                StringBuilder userguidBuffer = new StringBuilder();
                for (UserBean user : ou.userlist) {
                    if (TextUtils.isEmpty(user.sequenceid) && !TextUtils.isEmpty(user.userguid)) {
                        userguidBuffer.append(user.userguid).append(";");
                    }
                }
                if (!TextUtils.isEmpty(userguidBuffer)) {
                    loadUserSequenceIds(userguidBuffer.toString());
                }

                // Called right after the lookup is started, without waiting for it.
                listener.onOuSelected(ou);
            }

            @Override
            public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject response) {
                ToastUtil.showShort(message);
                // On failure the listener still gets ou with whatever users it already held.
                listener.onOuSelected(ou);
            }
        });
    }

    private void loadUserSequenceIds(String userGuids) {
        repository.loadUserMaps(view.getContext(), userGuids, new ResponseCallback<List<Map<String, String>>>() {
            @Override
            public void onResponse(@Nullable List<Map<String, String>> data) {
                if (data != null && data.size() > 0) {
                    // Each returned map sets sequenceid on the first user whose userguid equals
                    // its "userguid" entry; maps with no matching user are ignored.
                    for (Map<String, String> item : data) {
                        for (UserBean user : ou.userlist) {
                            if (TextUtils.equals(user.userguid, item.get("userguid"))) {
                                user.sequenceid = item.get("sequenceid");
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject response) {
                // A failed lookup only shows a toast; the listener is not called again and the
                // missing ids stay empty.
                ToastUtil.showShort(message);
            }
        });
    }


    @Override
    public void start() {
        loadRecentContacts();
    }
}
