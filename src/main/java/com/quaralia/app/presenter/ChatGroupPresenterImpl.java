/*
 * Loads and keeps the chat groups of the first enabled IM module, checked in the order fastmsg,
 * qim, ccim. The two section maps and their child lists are built once in the constructor and
 * refilled from the getAllGroups plugin call, and showList hands the same objects to the view each
 * time. openChat, upsertGroup and removeGroup all index the lists by section, 0 for groups and 1
 * for discussions. After onDestroy, late callbacks still update the lists but no longer reach the
 * view or page.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.DetailView;
import com.quaralia.app.contact.RefreshListView;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat groups of the IM module in two sections: groups (groupid, groupname) and discussions
 * (roomid, roomname). The lists handed to the view are kept and changed in place. The IM events
 * add, change or remove one entry.
 */
public class ChatGroupPresenterImpl implements DetailView {
    private PageControl pageControl;
    private RefreshListView view;
    /**
     * Stays null when none of the three modules is enabled; reload then shows empty sections
     * without calling the plugin.
     */
    private String imType;
    private List<Map<String, String>> sections = new ArrayList<>();
    private List<List<Map<String, String>>> children = new ArrayList<>();

    public ChatGroupPresenterImpl(PageControl pageControl, RefreshListView view) {
        this.pageControl = pageControl;
        this.view = view;
        if (AppConfig.getInstance().isModuleEnabled("fastmsg")) {
            imType = "fastmsg";
        } else if (AppConfig.getInstance().isModuleEnabled("qim")) {
            imType = "qim";
        } else if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            imType = "ccim";
        }
        // The order of these titles fixes the section indexes that every other method relies on: 0
        // for groups, 1 for discussions.
        for (int title : new int[]{R.string.chatgroup_group, R.string.chatgroup_room}) {
            Map<String, String> section = new HashMap<>();
            section.put("title", pageControl.getContext().getString(title));
            sections.add(section);
            children.add(new ArrayList<Map<String, String>>());
        }
    }

    @Override
    public void start() {
        reload();
    }

    @Override
    public void reload() {
        // With no IM module both sections stay empty, and the view still gets its list and stops
        // refreshing.
        if (imType == null) {
            showList();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "getAllGroups");
        PluginManager.getInstance().invoke(pageControl.getContext(), imType, "provider", "serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                if (data != null) {
                    // getAsJsonArray returns null for a missing key, and fill then leaves that
                    // section empty.
                    fill(0, data.getAsJsonArray("grouplist"));
                    fill(1, data.getAsJsonArray("roomlist"));
                }
                // A null response keeps the previous lists but still ends the refresh.
                showList();
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
                // On failure the lists keep their last content; only the refresh indicator stops
                // and the message is shown.
                if (view != null && pageControl != null) {
                    view.stopRefreshing();
                    pageControl.showToast(message);
                }
            }
        });
    }

    private void fill(int section, JsonArray list) {
        // Cleared first, so a reload with no array for a section empties it instead of keeping
        // stale entries.
        children.get(section).clear();
        if (list != null) {
            // Gson reads JSON numbers in these maps as their text.
            List<Map<String, String>> items = new Gson().fromJson(list, new TypeToken<List<Map<String, String>>>() {
            }.getType());
            children.get(section).addAll(items);
        }
    }

    private void showList() {
        if (view != null) {
            view.showList(sections, children);
            view.stopRefreshing();
        }
    }

    /**
     * 打开群聊：群组为 usertype 2，讨论组为 3
     */
    @Override
    public void openChat(int groupPosition, int childPosition) {
        // The positions come from the list view and are not range-checked here.
        Map<String, String> item = children.get(groupPosition).get(childPosition);
        Map<String, String> params = new HashMap<>();
        params.put("method", "goChatting");
        // The id and name keys follow the section: groupid and groupname for 0, roomid and
        // roomname for 1.
        params.put("sequenceid", item.get(groupPosition == 0 ? "groupid" : "roomid"));
        params.put("name", item.get(groupPosition == 0 ? "groupname" : "roomname"));
        params.put("usertype", groupPosition == 0 ? "2" : "3");
        PluginManager.getInstance().invoke(pageControl.getContext(), imType, "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
                if (pageControl != null) {
                    pageControl.showToast(message);
                }
            }
        });
    }

    /**
     * A group or discussion was created or changed: the entry with the same id takes the new
     * values, otherwise it is added.
     */
    @Override
    public void upsertGroup(Map<String, String> info) {
        // A non-empty roomid selects the discussion section: {groupid "g1", groupname "A"} goes to
        // section 0, {roomid "r1"} to section 1.
        int section = TextUtils.isEmpty(info.get("roomid")) ? 0 : 1;
        String key = section == 0 ? "groupid" : "roomid";
        Map<String, String> item = find(section, info.get(key));
        if (item != null) {
            // putAll overwrites only the keys present in info; other keys of the existing entry
            // remain.
            item.putAll(info);
        } else {
            // A copy is stored, so later changes to the caller's map do not reach the list.
            children.get(section).add(new HashMap<>(info));
        }
        showList();
    }

    /**
     * A group or discussion was dismissed or left.
     */
    @Override
    public void removeGroup(String id, String type) {
        // Both sections are searched, so an id matching in each section is removed from each.
        for (int section = 0; section < children.size(); section++) {
            Map<String, String> item = find(section, id);
            if (item != null) {
                children.get(section).remove(item);
            }
        }
        showList();
    }

    @Nullable
    private Map<String, String> find(int section, String id) {
        for (Map<String, String> item : children.get(section)) {
            // An empty or null id never matches, so upsertGroup with one always adds a new entry.
            if (!TextUtils.isEmpty(id) && TextUtils.equals(id, item.get(section == 0 ? "groupid" : "roomid"))) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Dropping both references lets the page go while a plugin call is still pending.
        view = null;
        pageControl = null;
    }
}
