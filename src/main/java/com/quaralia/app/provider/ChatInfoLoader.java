package com.quaralia.app.provider;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.SessionManager;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One contact's details, by userguid or sequenceid. loadLocalDetail reads the copy kept on the device
 * (the offline contacts, or the detail saved at the last server load), loadServerDetail the server's.
 * isOffline is true for an offline contact, which needs no server load. getImType is the IM module
 * that chats with the contact, getSecondOus the extra departments, and addRecentContact records the
 * contact as a recent contact.
 */
public class ChatInfoLoader implements SessionManager {
    private Context context;
    private String userguid;
    private String sequenceid;
    private boolean isOffline;
    private String imType;
    private Map<String, String> detail;
    private List<Map<String, String>> secondOus = new ArrayList<>();

    public ChatInfoLoader(Context context, String userguid, String sequenceid, boolean isOffline) {
        this.context = context;
        this.userguid = userguid;
        this.sequenceid = sequenceid;
        this.isOffline = isOffline;
        if (AppConfig.getInstance().isModuleEnabled("fastmsg")) {
            imType = "fastmsg";
        } else if (AppConfig.getInstance().isModuleEnabled("qim")) {
            imType = "qim";
        } else if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            imType = "ccim";
        }
    }

    @Override
    public void loadLocalDetail(ResponseCallback<JsonObject> callback) {
        loadDetail("contact.provider.localOperation", callback);
    }

    @Override
    public void loadServerDetail(ResponseCallback<JsonObject> callback) {
        loadDetail("contact.provider.serverOperation", callback);
    }

    public void load(ResponseCallback<JsonObject> callback) {
        loadServerDetail(callback);
    }

    private void loadDetail(String path, final ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getContactDetailInfo");
        params.put("userguid", userguid);
        params.put("sequenceid", sequenceid);
        PluginManager.getInstance().invoke(context, path, params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                if (data != null && data.size() > 0) {
                    detail = toMap(data);
                    secondOus = toList(data.getAsJsonArray("secondoulist"));
                }
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
                callback.onFailure(code, message, errorBody);
            }
        });
    }

    @Override
    public Map<String, String> getDetail() {
        return detail;
    }

    @Override
    public List<Map<String, String>> getSecondOus() {
        return secondOus;
    }

    @Override
    public String getImType() {
        return imType;
    }

    /**
     * No mail page is configured in this app, so no mail button is offered.
     */
    @Override
    public String getMailUrl() {
        return null;
    }

    @Override
    public boolean isOffline() {
        return isOffline;
    }

    /**
     * 完整部门名称
     */
    @Override
    public String getOuName() {
        return detail == null ? null : detail.get("fullouname");
    }

    /**
     * 记为最近联系人
     */
    @Override
    public void addRecentContact() {
        if (detail == null) {
            return;
        }
        Map<String, String> params = getContactParams();
        params.put("method", "addRecentContact");
        PluginManager.getInstance().invoke(context, "contact.provider.localOperation", params, null);
    }

    /**
     * The fields a recent contact keeps.
     */
    public Map<String, String> getContactParams() {
        Map<String, String> params = new HashMap<>();
        if (detail != null) {
            for (String key : new String[]{"userguid", "displayname", "photourl", "title", "sequenceid"}) {
                params.put(key, detail.get(key));
            }
        }
        return params;
    }

    /**
     * The plain values of a JSON object as strings; nested objects and arrays are left out.
     */
    static Map<String, String> toMap(JsonObject object) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                map.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return map;
    }

    static List<Map<String, String>> toList(@Nullable JsonArray array) {
        List<Map<String, String>> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                if (element.isJsonObject()) {
                    list.add(toMap(element.getAsJsonObject()));
                }
            }
        }
        return list;
    }
}
