/*
 * Holds the user's own groups and the public groups in memory, fetching and changing them through
 * the contact plugin's server operation service. The group lists and member lists are parallel:
 * entry i of groupMembers belongs to entry i of groups, and the public pair works the same way. A
 * load first fetches the group list and replaces the cached groups. It then fetches all members in
 * one request and splits them by groupguid, and each private group's member list ends with an
 * extra add entry. Add, delete, rename and member changes update the cached lists in place only
 * after the server confirms them. addMember needs setTargetGroup to pick the group first. Results
 * reach the caller through the given ResponseCallback, which most methods allow to be null.
 */
package com.quaralia.app.provider;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.ListSource;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupManager implements ListSource {

    /**
     * Service name passed to PluginManager for every request made here.
     */
    private String serviceName = "contact.provider.serverOperation";
    private Context context;
    /**
     * Private groups as the server returns them, one map per group with fields such as groupguid
     * and groupname; kept index-aligned with groupMembers.
     */
    private List<Map<String, String>> groups;
    private List<List<Map<String, String>>> groupMembers;
    /**
     * Public groups, index-aligned with publicGroupMembers, whose member lists get no add entry.
     */
    private List<Map<String, String>> publicGroups;
    private List<List<Map<String, String>>> publicGroupMembers;
    private Gson gson;
    /**
     * Group chosen by setTargetGroup and read by addMember; set to null when an add fails.
     */
    private String groupGuid;

    public GroupManager(Context context) {
        this.context = context;
        groups = new ArrayList<>();
        groupMembers = new ArrayList<>();
        publicGroups = new ArrayList<>();
        publicGroupMembers = new ArrayList<>();
        gson = new Gson();
    }

    @Override
    public List<List<Map<String, String>>> getMyGroupMembers() {
        // Returns the live list rather than a copy, so callers see later updates and any change
        // they make alters this manager's state.
        return groupMembers;
    }

    @Override
    public List<Map<String, String>> getPublicGroups() {
        return publicGroups;
    }

    @Override
    public List<List<Map<String, String>>> getPublicGroupMembers() {
        return publicGroupMembers;
    }

    @Override
    public void loadMyGroups(ResponseCallback callback) {
        fetchGroupList(false, callback);
    }

    @Override
    public void addMember(String userGuids, ResponseCallback callback) {
        // setTargetGroup() must be called first; it sets the group that userGuids are added to.
        if (groupGuid == null) {
            callback.onFailure(-1, null, null);
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("method", "addMyGroupMember");
        param.put("groupguid", groupGuid);
        // userGuids is sent unchanged as a single objectguid value.
        param.put("objectguid", userGuids);
        PluginManager.getInstance().callService(context, serviceName, param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // After a successful add, only this group's members are fetched again and replace
                // its current entries; the "add" cell stays last.
                Map<String, String> param = new HashMap<>();
                param.put("method", "getGroupMemberList");
                param.put("type", "");
                param.put("groupguid", groupGuid);
                PluginManager.getInstance().callService(context, serviceName, param, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        List<Map<String, String>> users;
                        // A missing or non-array userlist gives an empty list, which still
                        // replaces the group's current members.
                        if (data.get("userlist") instanceof JsonArray) {
                            users = gson.fromJson(data.getAsJsonArray("userlist"), new TypeToken<List<Map<String, String>>>(){}.getType());
                        } else {
                            users = new ArrayList<>();
                        }
                        for (int i = 0; i < groups.size(); i++) {
                            if (TextUtils.equals(groupGuid, groups.get(i).get("groupguid"))) {
                                List<Map<String, String>> members = groupMembers.get(i);
                                // Clears everything but the last element, the add entry. Example:
                                // [u1, u2, add] becomes [add], and inserting [n1, n2, n3] at index
                                // 0 then gives [n1, n2, n3, add].
                                members.subList(0, members.size() - 1).clear();
                                members.addAll(0, users);
                            }
                        }
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int code, @Nullable String desc, @Nullable JsonObject error) {
                        if (callback != null) {
                            callback.onFailure(code, desc, error);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, @Nullable String desc, @Nullable JsonObject error) {
                // After a failed add the selection is cleared, so later calls fail with -1 until
                // setTargetGroup() is called again.
                groupGuid = null;
                if (callback != null) {
                    callback.onFailure(code, desc, error);
                }
            }
        });
    }

    @Override
    public void addGroup(String groupName, ResponseCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "addMyGroup");
        param.put("groupname", groupName);
        PluginManager.getInstance().callService(context, serviceName, param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The new group is not inserted locally. The whole private list and all members
                // are reloaded, and that reload's result goes to the callback.
                loadMyGroups(callback);
            }

            @Override
            public void onFailure(int code, @Nullable String desc, @Nullable JsonObject error) {
                if (callback != null) {
                    callback.onFailure(code, desc, error);
                }
            }
        });
    }

    @Override
    public List<Map<String, String>> getMyGroups() {
        return groups;
    }

    @Override
    public void loadPublicGroups(ResponseCallback callback) {
        fetchGroupList(true, callback);
    }

    @Override
    public void deleteGroup(final String groupguid, final ResponseCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "deleteMyGroup");
        param.put("groupguid", groupguid);
        PluginManager.getInstance().callService(context, serviceName, param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Only the first group with a matching guid is used.
                int groupIndex = -1;
                for (int i = 0; i < groups.size(); i++) {
                    if (TextUtils.equals(groupguid, groups.get(i).get("groupguid"))) {
                        groupIndex = i;
                        break;
                    }
                }
                if (groupIndex > -1) {
                    // Both lists lose the same index, so they stay aligned.
                    groups.remove(groupIndex);
                    groupMembers.remove(groupIndex);
                }
                // Success is reported even when the group was not in the cache.
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int code, @Nullable String desc, @Nullable JsonObject error) {
                if (callback != null) {
                    callback.onFailure(code, desc, error);
                }
            }
        });
    }

    @Override
    public void renameGroup(final String groupguid, final String groupname, final ResponseCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "editMyGroup");
        param.put("groupguid", groupguid);
        param.put("groupname", groupname);
        PluginManager.getInstance().callService(context, serviceName, param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                for (int i = 0; i < groups.size(); i++) {
                    if (TextUtils.equals(groupguid, groups.get(i).get("groupguid"))) {
                        // The cached map is changed in place, so anything holding the groups list
                        // sees the new name.
                        groups.get(i).put("groupname", groupname);
                        break;
                    }
                }
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int code, @Nullable String desc, @Nullable JsonObject error) {
                if (callback != null) {
                    callback.onFailure(code, desc, error);
                }
            }
        });
    }

    @Override
    public void deleteMember(final String groupguid, final String objectguid, final ResponseCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "deleteMyGroupMember");
        param.put("groupguid", groupguid);
        param.put("objectguid", objectguid);
        PluginManager.getInstance().callService(context, serviceName, param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                int groupIndex = -1;
                for (int i = 0; i < groups.size(); i++) {
                    if (TextUtils.equals(groupguid, groups.get(i).get("groupguid"))) {
                        groupIndex = i;
                        break;
                    }
                }
                if (groupIndex > -1) {
                    // Removes only the first member whose objectguid matches.
                    for (int j = 0; j < groupMembers.get(groupIndex).size(); j++) {
                        if (TextUtils.equals(objectguid, groupMembers.get(groupIndex).get(j).get("objectguid"))) {
                            groupMembers.get(groupIndex).remove(j);
                            break;
                        }
                    }
                }
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int code, @Nullable String desc, @Nullable JsonObject error) {
                if (callback != null) {
                    callback.onFailure(code, desc, error);
                }
            }
        });
    }

    @Override
    public void setTargetGroup(String groupguid) {
        // The guid is stored as given, with no check that it appears in groups.
        groupGuid = groupguid;
    }

    private void fetchGroupList(final boolean isPublic, final ResponseCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "getGroupList");
        // An empty type asks for private groups and "public" for public ones; fetchGroupMembers
        // sends the same value.
        param.put("type", isPublic ? "public" : "");
        PluginManager.getInstance().callService(context, serviceName, param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // A missing, null or non-array grouplist gives null. The call then reports success
                // and leaves the cached lists as they were.
                List<Map<String, String>> grouplist = data.get("grouplist") instanceof JsonArray ? gson.fromJson(data.get("grouplist"), new TypeToken<List<Map<String, String>>>() {
                }.getType()) : null;
                if (grouplist == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                if (isPublic) {
                    // Members are cleared before groups. Until the member request returns, the new
                    // group list is filled while its member list is empty, so the indices do not
                    // line up during that time.
                    publicGroupMembers.clear();
                    publicGroups.clear();
                    publicGroups.addAll(grouplist);
                    // An empty group list skips the member request and reports success with both
                    // caches empty.
                    if (publicGroups.isEmpty()) {
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                        return;
                    }
                } else {
                    groupMembers.clear();
                    groups.clear();
                    groups.addAll(grouplist);
                    if (groups.isEmpty()) {
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                        return;
                    }
                }
                // A null guid requests the members of all groups at once; applyMemberList splits
                // them per group afterward.
                fetchGroupMembers(isPublic, null, callback);
            }

            @Override
            public void onFailure(int code, @Nullable String desc, @Nullable JsonObject error) {
                if (callback != null) {
                    callback.onFailure(code, desc, error);
                }
            }
        });
    }

    private void fetchGroupMembers(final boolean isPublic, String groupguid, final ResponseCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "getGroupMemberList");
        param.put("type", isPublic ? "public" : "");
        // groupguid is null when called from fetchGroupList, and HashMap stores that null as a
        // value.
        param.put("groupguid", groupguid);
        PluginManager.getInstance().callService(context, serviceName, param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                List<Map<String, String>> users;
                if (data.get("userlist") instanceof JsonArray) {
                    users = gson.fromJson(data.getAsJsonArray("userlist"), new TypeToken<List<Map<String, String>>>(){}.getType());
                } else {
                    users = new ArrayList<>();
                }
                applyMemberList(isPublic, users);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int code, @Nullable String desc, @Nullable JsonObject error) {
                // On failure, public groups are cleared completely. Each private group instead
                // gets a member list holding only the add entry, so the private pair stays
                // aligned.
                applyMemberList(isPublic, (List<Map<String, String>>) null);
                if (callback != null) {
                    callback.onFailure(code, desc, error);
                }
            }
        });
    }

    /**
     * Appends one member list per group in group order, so the target member list must already be
     * empty, as fetchGroupList leaves it.
     */
    private void applyMemberList(boolean isPublic, List<Map<String, String>> members) {
        if (isPublic) {
            if (members != null) {
                for (Map<String, String> group : publicGroups) {
                    String guid = group.get("groupguid");
                    List<Map<String, String>> groupUsers = new ArrayList<>();
                    // Matched users are removed from members, so each user goes to the first group
                    // whose guid matches and later groups scan a shorter list. Example: members
                    // [a(g1), b(g2), c(g1)] with groups g1 and g2 give [a, c] and then [b]; users
                    // whose guid matches no group are dropped.
                    Iterator<Map<String, String>> iterator = members.iterator();
                    while (iterator.hasNext()) {
                        Map<String, String> user = iterator.next();
                        if (TextUtils.equals(guid, user.get("groupguid"))) {
                            groupUsers.add(user);
                            iterator.remove();
                        }
                    }
                    publicGroupMembers.add(groupUsers);
                }
            } else {
                publicGroups.clear();
                publicGroupMembers.clear();
            }
        } else {
            for (Map<String, String> group : groups) {
                String guid = group.get("groupguid");
                List<Map<String, String>> groupUsers = new ArrayList<>();
                if (members != null) {
                    Iterator<Map<String, String>> iterator = members.iterator();
                    while (iterator.hasNext()) {
                        Map<String, String> user = iterator.next();
                        if (TextUtils.equals(guid, user.get("groupguid"))) {
                            groupUsers.add(user);
                            iterator.remove();
                        }
                    }
                }
                // Placeholder cell with objectguid "add" and the group's guid, appended last;
                // addMember relies on it staying the final element.
                Map<String, String> addItem = new HashMap<>();
                addItem.put("objectname", "添加人员");
                addItem.put("objectguid", "add");
                addItem.put("groupguid", guid);
                groupUsers.add(addItem);
                groupMembers.add(groupUsers);
            }
        }
    }

}
