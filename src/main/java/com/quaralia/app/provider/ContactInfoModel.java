/*
 * Keeps the signed-in user's details as a flat string map that callers read through getDetail.
 * loadLocalDetail fills it at once from the cached user info, and loadServerDetail replaces it
 * when the server's reply arrives. The photo upload and the server load both go through the
 * contact plugin's server operation.
 */
package com.quaralia.app.provider;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.TokenSessionManager;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's own details: first from the cached user info (loadLocalDetail), then from the
 * server (loadServerDetail). uploadPhoto uploads a new head photo from a local path.
 */
public class ContactInfoModel implements TokenSessionManager {
    private Context context;
    private Map<String, String> detail;

    public ContactInfoModel(Context context) {
        this.context = context;
    }

    @Override
    public void loadLocalDetail(ResponseCallback<JsonObject> callback) {
        JSONObject userInfo = AppConfig.getInstance().getUserInfo();
        Map<String, String> cached = new HashMap<>();
        // Every cached key is copied with optString, so each value is stored as a string, nested
        // values in their text form.
        for (Iterator<String> keys = userInfo.keys(); keys.hasNext(); ) {
            String key = keys.next();
            cached.put(key, userInfo.optString(key));
        }
        detail = cached;
        // The callback gets null rather than the data; callers read the result through getDetail.
        callback.onResponse(null);
    }

    @Override
    public void loadServerDetail(final ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getPersonalDetailInfo");
        PluginManager.getInstance().invoke(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                // A null reply keeps the previous map, such as the local copy from
                // loadLocalDetail.
                if (data != null) {
                    detail = ChatInfoLoader.toMap(data);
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
     * 上传头像，path 为本地图片路径
     */
    @Override
    public void uploadPhoto(String path, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "updatePersonalPhoto");
        // The content type is the text after the last dot: "/sdcard/a.b/face.jpg" gives "jpg". A
        // path with no dot passes the whole path, since lastIndexOf gives -1 and substring starts
        // at 0.
        params.put("piccontenttype", path.substring(path.lastIndexOf('.') + 1));
        params.put("picpath", path);
        PluginManager.getInstance().invoke(context, "contact.provider.serverOperation", params, callback);
    }

    @Override
    public Map<String, String> getDetail() {
        return detail;
    }

    /**
     * This model returns null for the IM type, the mail page and the extra departments.
     */
    @Override
    public String getImType() {
        return null;
    }

    @Override
    public String getMailUrl() {
        return null;
    }

    @Override
    public List<Map<String, String>> getSecondOus() {
        return null;
    }

    @Override
    public boolean isOffline() {
        return AppConfig.getInstance().isLoggedIn();
    }

    @Override
    public String getOuName() {
        return AppConfig.getInstance().getUserInfo().optString("userguid");
    }

    @Override
    public void addRecentContact() {
        detail = null;
    }
}
