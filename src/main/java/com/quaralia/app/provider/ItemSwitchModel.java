/*
 * Holds the message-type rows for the notification switch list and keeps them in step with the
 * server through the plugin's serverOperation path. loadMessageTypes fills the shared statuses
 * list from the response's infolist. setNoDisturb later reads a row from that list by position, so
 * it needs a completed load first. Both calls pass the plugin's answer on to the caller's callback
 * unchanged, and local state changes only on success.
 */
package com.quaralia.app.provider;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.StatusSource;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message types with their "isenable" flag (1 notifies, 0 is no-disturb), from the message plugin.
 */
public class ItemSwitchModel implements StatusSource {
    private Context context;
    /**
     * Never reassigned, so getMessageTypes always hands out this same instance.
     */
    private List<Map<String, Object>> statuses = new ArrayList<>();

    public ItemSwitchModel(Context context) {
        this.context = context;
    }

    @Override
    public List<Map<String, Object>> getMessageTypes() {
        return statuses;
    }

    @Override
    public void loadMessageTypes(final ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getMsgTypeList");
        PluginManager.getInstance().invoke(context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                // Refilled in place: the page's adapter keeps the first list it was given.
                statuses.clear();
                // The list is cleared even when the response has no infolist, so an empty or null
                // answer leaves an empty list rather than the old rows.
                if (data != null && data.has("infolist")) {
                    List<Map<String, Object>> list = new Gson().fromJson(data.get("infolist"), new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
                    statuses.addAll(list);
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
     * noDisturb true sets the type's isenable to 0, false to 1.
     */
    @Override
    public void setNoDisturb(Boolean noDisturb, int position, final ResponseCallback callback) {
        // The row object is captured now, so the reply updates this object directly rather than
        // whatever sits at this position later. A position outside the loaded list throws here,
        // before anything is sent.
        final Map<String, Object> item = statuses.get(position);
        // Example: noDisturb true gives 0 and false gives 1. A null Boolean throws when unboxed.
        final int isenable = noDisturb ? 0 : 1;
        Map<String, String> params = new HashMap<>();
        params.put("method", "setMsgNoDisturb");
        params.put("typeid", String.valueOf(item.get("typeid")));
        params.put("isnodisturb", String.valueOf(isenable));
        PluginManager.getInstance().invoke(context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                // Written only after the server accepts, so on failure the row keeps its loaded
                // value.
                item.put("isenable", isenable);
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
                callback.onFailure(code, message, errorBody);
            }
        });
    }
}
