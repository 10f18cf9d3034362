/*
 * Tracks two flags of a single message type and changes them through the plugin, reading from
 * either the local or the server operation path. Every request goes through call, which adds the
 * typeid from the launching intent to whatever parameters the method built. The read helper scans
 * the returned infolist for the row with that typeid and copies its flags into the fields. The
 * flag setters update a field only after the server answers successfully. Clearing and marking all
 * read keep no state, so their responses go straight to the caller.
 */
package com.quaralia.app.provider;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.SyncModel;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one message type (the "typeid" extra): pinned (istop, read as getIsTop) and
 * notifying (isenable, read as getIsEnable; 0 is no-disturb), plus clearing and ignoring its
 * messages, all through the message plugin.
 */
public class MessageSettingModel implements SyncModel {
    private Context context;
    private String typeid;
    /**
     * Defaults used until a settings read finds this type's row.
     */
    private int istop = 0;
    private int isenable = 1;

    public MessageSettingModel(Context context, Intent intent) {
        this.context = context;
        typeid = intent.getStringExtra("typeid");
    }

    @Override
    public int getIsTop() {
        return istop;
    }

    @Override
    public int getIsEnable() {
        return isenable;
    }

    /**
     * 本地设置
     */
    @Override
    public void loadLocalSettings(ResponseCallback callback) {
        readSettings("message.provider.localOperation", callback);
    }

    /**
     * 服务端设置
     */
    @Override
    public void loadServerSettings(ResponseCallback callback) {
        readSettings("message.provider.serverOperation", callback);
    }

    /**
     * Both reads write the same fields, so when a local and a server read overlap, whichever
     * answers last decides getIsTop and getIsEnable.
     */
    private void readSettings(String path, final ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getLastMsg");
        call(path, params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                if (data != null && data.get("infolist") instanceof JsonArray) {
                    for (JsonElement item : data.getAsJsonArray("infolist")) {
                        JsonObject type = item.getAsJsonObject();
                        // If no row matches, both fields keep their previous values. If several
                        // rows match, the last one read wins.
                        if (type.has("typeid") && type.get("typeid").getAsString().equals(typeid)) {
                            // A missing key falls back to the defaults: not pinned, and notifying.
                            istop = type.has("istop") ? StringUtil.toInt(type.get("istop").getAsString()) : 0;
                            isenable = type.has("isenable") ? StringUtil.toInt(type.get("isenable").getAsString()) : 1;
                        }
                    }
                }
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
                callback.onFailure(code, message, errorBody);
            }
        });
    }

    /**
     * 置顶
     */
    @Override
    public void setTop(boolean top, final ResponseCallback callback) {
        final int value = top ? 1 : 0;
        // Example: top true sends method setMsgTop with istop "1" and the typeid. istop becomes 1
        // only once the reply succeeds.
        setFlag("setMsgTop", "istop", value, () -> istop = value, callback);
    }

    /**
     * 消息免打扰
     */
    @Override
    public void setNoDisturb(Boolean noDisturb, final ResponseCallback callback) {
        final int value = noDisturb ? 0 : 1;
        // noDisturb true sends isnodisturb "0" and, on success, sets isenable to 0. A null Boolean
        // throws on unboxing.
        setFlag("setMsgNoDisturb", "isnodisturb", value, () -> isenable = value, callback);
    }

    /**
     * Sends one of the type's flags to the server; onSaved keeps the new value once it is stored.
     */
    private void setFlag(String method, String key, int value, final Runnable onSaved, final ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put(key, String.valueOf(value));
        call("message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                // Runs before the caller's callback, so its handler already sees the new value
                // through the getters.
                onSaved.run();
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
                callback.onFailure(code, message, errorBody);
            }
        });
    }

    /**
     * 清空消息
     */
    @Override
    public void deleteMessages(ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "deleteMsgByTypeId");
        // No field changes here, since the model keeps no message list.
        call("message.provider.serverOperation", params, callback);
    }

    /**
     * 全部标为已读
     */
    @Override
    public void markAllRead(ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "setMsgStatusByTypeId");
        params.put("status", "1");
        call("message.provider.serverOperation", params, callback);
    }

    private void call(String path, Map<String, String> params, ResponseCallback callback) {
        // Writes into the caller's map, so every map passed here must be mutable. A missing typeid
        // extra is put as null.
        params.put("typeid", typeid);
        PluginManager.getInstance().invoke(context, path, params, callback);
    }
}
