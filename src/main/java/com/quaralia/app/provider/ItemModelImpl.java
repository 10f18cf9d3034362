/*
 * Loads OU listings and recent contacts through the contact plugin into two lists that callers
 * read directly. A reply clears rows before refilling it, so a null reply leaves rows empty, while
 * a failure leaves both lists as they were. Each callback runs after the lists are updated, so the
 * caller can redraw from them.
 */
package com.quaralia.app.provider;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.ItemModel;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Organization browsing and recent contacts. getOuPath is the path of OUs opened so far (the
 * view's breadcrumb), getRows the rows shown: sub-OUs then users of the last OU, or the recent
 * contacts. Both lists are changed in place, as the adapters hold them.
 */
public class ItemModelImpl implements ItemModel {
    private Context context;
    private List<Map<String, String>> path = new ArrayList<>();
    private List<Map<String, String>> rows = new ArrayList<>();

    public ItemModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public List<Map<String, String>> getOuPath() {
        return path;
    }

    @Override
    public List<Map<String, String>> getRows() {
        return rows;
    }

    /**
     * Opens an OU: index 1 asks the server, 0 the offline contacts. A null or guid-less OU is the
     * top level. On success the OU becomes the end of the path, cutting it back if it was on it.
     */
    @Override
    public void loadOu(int index, final Map<String, String> ou, final ResponseCallback callback) {
        // A missing ou and a missing ouguid both become "", the top level; path entries without a
        // guid are matched as "" too.
        final String ouguid = ou == null || ou.get("ouguid") == null ? "" : ou.get("ouguid");
        Map<String, String> params = new HashMap<>();
        params.put("method", "getOUAndUserList");
        params.put("ouguid", ouguid);
        invoke(index == 1 ? "contact.provider.serverOperation" : "contact.provider.localOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                rows.clear();
                if (data != null) {
                    // Sub-OUs come before users, and toList drops array items that are not
                    // objects.
                    rows.addAll(ChatInfoLoader.toList(data.getAsJsonArray("oulist")));
                    rows.addAll(ChatInfoLoader.toList(data.getAsJsonArray("userlist")));
                }
                // position becomes the first path entry with the same guid, and the loop stops
                // there.
                int position = -1;
                for (int i = 0; i < path.size() && position < 0; i++) {
                    if (ouguid.equals(path.get(i).get("ouguid") == null ? "" : path.get(i).get("ouguid"))) {
                        position = i;
                    }
                }
                if (position >= 0) {
                    // Reopening an OU on the path trims what follows it: with path [top, A, B],
                    // loading A leaves [top, A]. A new OU is appended, but a null ou that is not
                    // on the path adds nothing.
                    path.subList(position + 1, path.size()).clear();
                } else if (ou != null) {
                    path.add(ou);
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
     * 最近联系人
     */
    @Override
    public void loadRecentContacts(final ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getRecentContacts");
        invoke("contact.provider.localOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                rows.clear();
                if (data != null) {
                    // Recent contacts come from the local store's "infolist".
                    rows.addAll(ChatInfoLoader.toList(data.getAsJsonArray("infolist")));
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
     * 删除一个最近联系人
     */
    @Override
    public void deleteRecentContact(int index, final ResponseCallback callback) {
        // index must be a valid position in rows; the map is taken now, so the later removal
        // targets this contact even if rows shifts meanwhile.
        final Map<String, String> contact = rows.get(index);
        Map<String, String> params = new HashMap<>();
        params.put("method", "deleteRecentContact");
        params.put("userguid", contact.get("userguid"));
        invoke("contact.provider.localOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                // Removed only on success and by equality, so the first map equal to this one
                // goes.
                rows.remove(contact);
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
                callback.onFailure(code, message, errorBody);
            }
        });
    }

    /**
     * Every plugin call of this model goes through here with the model's context.
     */
    private void invoke(String path, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        PluginManager.getInstance().invoke(context, path, params, callback);
    }
}
