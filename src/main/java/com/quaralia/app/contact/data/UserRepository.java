/*
 * Reads recent contacts from the local contact provider and looks up user details on the server.
 * loadUsers needs no caller context because it uses the application instance. loadUserMaps returns
 * each user as a flat string map and, before handing the list to the caller, writes every user
 * back to the local provider with addRecentContact. Those writes pass a null callback, so whether
 * they succeed is never seen.
 */
package com.quaralia.app.contact.data;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quaralia.app.choose.contract.UserDataSource;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.huawei.holosens.base.BaseApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRepository implements UserDataSource {

    /**
     * One Gson instance serves both methods.
     */
    private final Gson gson;

    public UserRepository() {
        gson = new Gson();
    }

    @Override
    public void loadUsers(ResponseCallback<List<UserBean>> callback) {
        Map<String, String> param = new HashMap<>();
        // No other parameters: the local provider returns the stored recent contacts.
        param.put("method", "getRecentContacts");
        PluginManager.getInstance().invoke(BaseApplication.getInstance(), "contact.provider.localOperation",
                param, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // The "infolist" array is parsed into UserBeans and passed on unchanged.
                        List<UserBean> list = gson.fromJson(response.getAsJsonArray("infolist"), new TypeToken<List<UserBean>>() {
                        }.getType());
                        callback.onResponse(list);
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject response) {
                        callback.onFailure(errorCode, message, response);
                    }
                });
    }

    @Override
    public void loadUserMaps(Context context, String userGuids, ResponseCallback<List<Map<String, String>>> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "getUserInfoList");
        // Sent exactly as given; RecentContactPresenter passes guids in the form "g1;g2;".
        param.put("userguid", userGuids);
        PluginManager.getInstance().invoke(context, "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response.has("infolist") && response.get("infolist") instanceof JsonArray) {
                    JsonArray array = response.get("infolist").getAsJsonArray();
                    // Each array element becomes a map of string fields, such as the userguid and
                    // sequenceid that RecentContactPresenter reads.
                    List<Map<String, String>> userList = gson.fromJson(array, new TypeToken<List<Map<String, String>>>() {
                    }.getType());

                    if (userList != null) {
                        for (Map<String, String> user : userList) {
                            // This map shadows the outer param; it holds the "method" entry plus
                            // every field of one user.
                            Map<String, String> param = new HashMap<>();
                            param.put("method", "addRecentContact");
                            param.putAll(user);
                            // Issued once per user before the caller's callback runs below; these
                            // calls are started here, not awaited.
                            PluginManager.getInstance().invoke(context, "contact.provider.localOperation",
                                    param, null);
                        }
                    }

                    callback.onResponse(userList);
                } else {
                    // When "infolist" is missing or not an array, the caller gets an immutable
                    // empty list.
                    callback.onResponse(Collections.emptyList());
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject response) {
                // Failures are forwarded unchanged.
                callback.onFailure(errorCode, message, response);
            }
        });
    }
}
