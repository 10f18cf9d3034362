/*
 * Asynchronous user source: loadUserMaps takes GUIDs as one String and returns a list of
 * string-to-string maps. loadUsers returns parsed UserBean objects and takes no filter argument.
 */
package com.quaralia.app.choose.contract;

import android.content.Context;

import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.core.net.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 用户数据源
 */
public interface UserDataSource {

    void loadUserMaps(Context context, String userGuids, ResponseCallback<List<Map<String, String>>> callback);

    void loadUsers(ResponseCallback<List<UserBean>> callback);
}
