package com.quaralia.app.provider;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.contact.ModuleDataSource;
import com.quaralia.app.db.ModuleDao;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contact search of the search page. The "TAG" extra picks the source: 1 searches the offline
 * contacts, any other value the server; -1 (opened from the message tab) also offers the user's
 * modules. searchContacts hands back the request id it was given, so the caller can drop stale
 * answers.
 */
public class SearchModel implements ModuleDataSource {
    private int tag;
    private List<Map<String, String>> records = new ArrayList<>();

    public SearchModel(Intent intent) {
        tag = intent.getIntExtra("TAG", 0);
    }

    @Override
    public int getTag() {
        return tag;
    }

    @Override
    public List<ModuleBean> getModules() {
        return ModuleDao.getModulesByFav("1");
    }

    @Override
    public List<Map<String, String>> getContacts() {
        return records;
    }

    @Override
    public void searchContacts(Context context, String keyword, final ResponseCallback<Integer> callback, final int requestId) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "searchContactsWithKeyword");
        params.put("keyword", keyword);
        String path = tag == 1 ? "contact.provider.localOperation" : "contact.provider.serverOperation";
        PluginManager.getInstance().invoke(context, path, params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                // Refilled in place: the result adapter keeps the first list it was given.
                records.clear();
                if (data != null) {
                    records.addAll(ChatInfoLoader.toList(data.getAsJsonArray("infolist")));
                }
                callback.onResponse(requestId);
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
                callback.onFailure(requestId, message, errorBody);
            }
        });
    }
}
