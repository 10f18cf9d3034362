/*
 * Fills in missing details for users the caller already holds, and searches users under an
 * organisation unit. loadUsersByIds picks out users that lack a username, asks the server for all
 * of them in one request, and matches the returned beans to the passed ones with equals before
 * calling copy. Its onResponse always receives null, both when nothing needed loading and after a
 * reply, so the callback signals only that the work is done. searchUsers returns the full user
 * list for a given unit guid.
 */
package com.quaralia.app.contact.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.choose.contract.UserLoader;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoRepository implements UserLoader {
    /**
     * One Gson instance serves both methods.
     */
    private Gson gson;

    public UserInfoRepository() {
        gson = new Gson();
    }

    @Override
    public void loadUsersByIds(Context context, Collection<UserBean> userBeans, ResponseCallback callback) {
        // A user goes into the guid list when it has a userguid, otherwise into the sequence list
        // when it has a sequenceid, and only if its username is empty. Example: {userguid "a", no
        // name} adds "a;"; {no guid, sequenceid "7", no name} adds "7;" to the other list; any
        // user with a username goes into neither.
        final StringBuilder userguidBuffer = new StringBuilder();
        final StringBuilder sequenceidBuffer = new StringBuilder();
        final List<UserBean> missUsers = new ArrayList<>();
        for (UserBean userBean : userBeans) {
            if (!TextUtils.isEmpty(userBean.userguid) && TextUtils.isEmpty(userBean.username)) {
                userguidBuffer.append(userBean.userguid).append(";");
                missUsers.add(userBean);
            } else if (!TextUtils.isEmpty(userBean.sequenceid) && TextUtils.isEmpty(userBean.username)) {
                sequenceidBuffer.append(userBean.sequenceid).append(";");
                missUsers.add(userBean);
            }
        }
        // When both lists are empty no request is made and onResponse(null) runs straight away,
        // before this method returns.
        if (TextUtils.isEmpty(userguidBuffer.toString()) && TextUtils.isEmpty(sequenceidBuffer.toString())) {
            if (callback != null) {
                callback.onResponse(null);
            }
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("method", "getUserInfoList");
        // Both keys are always sent, one of them possibly empty.
        param.put("userguid", userguidBuffer.toString());
        param.put("sequenceid", sequenceidBuffer.toString());
        PluginManager.getInstance().invoke(context, "contact.provider.serverOperation",
                param, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // When "infolist" is missing or not an array, nothing is merged but the
                        // callback is still told the work is done.
                        if (response.has("infolist") && response.get("infolist") instanceof JsonArray) {
                            JsonArray array = response.get("infolist").getAsJsonArray();
                            List<UserBean> userList = gson.fromJson(array, new TypeToken<List<UserBean>>() {
                            }.getType());
                            if (userList == null) {
                                userList = new ArrayList<>();
                            }
                            for (UserBean userBean : userList) {
                                // Null entries and entries without a userguid are skipped before
                                // matching.
                                if (userBean == null) {
                                    continue;
                                }
                                if (TextUtils.isEmpty(userBean.userguid)) {
                                    continue;
                                }
                                // Compared with equals against every passed user, not only the
                                // requested ones; the first match ends the inner loop.
                                for (UserBean missUser : userBeans) {
                                    if (missUser.equals(userBean)) {
                                        // The fetched bean takes the caller's selected and
                                        // canSelect values before copy is called with the caller's
                                        // bean.
                                        userBean.selected = missUser.selected;
                                        userBean.canSelect = missUser.canSelect;
                                        userBean.copy(missUser);

                                        // After copy, an empty username falls back to displayname
                                        // when one exists.
                                        if (TextUtils.isEmpty(userBean.username) && !TextUtils.isEmpty(userBean.displayname)) {
                                            userBean.username = userBean.displayname;
                                        }

                                        break;
                                    }
                                }
                            }
                        }

                        if (callback != null) {
                            // null here as well; the fetched list is never handed to the callback.
                            callback.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject object) {
                        if (callback != null) {
                            callback.onFailure(errorCode, message, object);
                        }
                    }
                });
    }

    @Override
    public void searchUsers(Context context, String key, final ResponseCallback<List<UserBean>> callback){
        Map<String,String> param=new HashMap<>();
        param.put("method","getAllUserListWithOUGuid");
        // The search key is sent as the unit guid.
        param.put("ouguid",key);
        PluginManager.getInstance().invoke(context, "contact.provider.serverOperation",
                param, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        // If "userlist" is missing or not an array, the callback gets an empty list.
                        if (jsonObject.has("userlist") && jsonObject.get("userlist") instanceof JsonArray) {
                            JsonArray jsonArray=jsonObject.getAsJsonArray("userlist");
                            List<UserBean>list= gson.fromJson(jsonArray, new TypeToken<List<UserBean>>() {
                            }.getType());
                            callback.onResponse(list);
                        } else {
                            callback.onResponse(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject object) {
                        // Failures are forwarded unchanged.
                        if (callback != null) {
                            callback.onFailure(errorCode, message, object);
                        }
                    }
                });
    }
}
