/*
 * Fetches groups and group members from the server contact provider through PluginManager and
 * turns the JSON into beans with Gson. Both methods build a parameter map whose "method" key picks
 * the operation and whose "type" is "public" for type 1 and empty otherwise. On success each gives
 * the callback a non-null list, empty when the expected array is absent, and each passes failures
 * on unchanged. A null callback still sends the request and drops the result.
 */
package com.quaralia.app.contact.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.choose.contract.GroupDataSource;
import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupRepository implements GroupDataSource {

    /**
     * One Gson instance serves both methods.
     */
    private Gson gson = new Gson();

    /**
     * 获取群组
     */
    @Override
    public void loadGroups(@NonNull Context context, int groupType, @Nullable ResponseCallback<List<GroupBean>> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "getGroupList");
        // Only 1 maps to "public"; any other value, such as 2, sends an empty type.
        param.put("type", groupType == 1 ? "public" : "");

        // Both methods call the same server provider; only the "method" value tells the operations
        // apart.
        PluginManager.getInstance().invoke(context, "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // A missing, null or non-array "grouplist" yields null, so null is swapped for an empty
                // list below and callers always get a non-null list.
                List<GroupBean> groupBeans = response.get("grouplist") instanceof JsonArray ? gson.fromJson(response.get("grouplist"), new TypeToken<List<GroupBean>>() {
                }.getType()) : null;
                if (groupBeans == null) {
                    groupBeans = new ArrayList<>();
                }
                // Without a callback the parsed list is discarded.
                if (callback != null) {
                    callback.onResponse(groupBeans);
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject response) {
                // Error code, message and raw response are forwarded as received.
                if (callback != null) {
                    callback.onFailure(errorCode, message, response);
                }
            }
        });
    }

    /**
     * 获取群组内用户
     */
    @Override
    public void loadGroupUsers(@NonNull Context context, String groupId, int type, @Nullable ResponseCallback<List<GroupUserBean>> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "getGroupMemberList");
        // Same type mapping as loadGroups: 1 sends "public", anything else an empty string.
        if (type == 1) {
            param.put("type", "public");
        } else {
            param.put("type", "");
        }
        // The group id is sent exactly as passed in.
        param.put("groupguid", groupId);
        PluginManager.getInstance().invoke(context, "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                List<GroupUserBean> userList;
                JsonElement jsonElement = response.get("userlist");
                // instanceof is false both when "userlist" is absent and when it is a JSON null,
                // and both cases give an empty list.
                if (jsonElement instanceof JsonArray) {
                    userList = gson.fromJson(response.getAsJsonArray("userlist"), new TypeToken<List<GroupUserBean>>() {
                    }.getType());
                } else {
                    userList = new ArrayList<>();
                }
                if (callback != null) {
                    callback.onResponse(userList);
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject response) {
                // Failures are forwarded unchanged, as in loadGroups.
                if (callback != null) {
                    callback.onFailure(errorCode, message, response);
                }
            }
        });
    }
}
