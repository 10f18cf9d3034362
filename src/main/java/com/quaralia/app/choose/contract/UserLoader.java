/*
 * Asynchronous user lookups: searchUsers queries by a text key, and loadUsersByIds takes a
 * collection of UserBean rather than bare ids and reports through an untyped ResponseCallback.
 */
package com.quaralia.app.choose.contract;

import android.content.Context;

import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.core.net.ResponseCallback;

import java.util.Collection;
import java.util.List;

public interface UserLoader {

    void searchUsers(Context context, String key, ResponseCallback<List<UserBean>> callback);

    void loadUsersByIds(Context context, Collection<UserBean> users, ResponseCallback callback);
}
