/*
 * Loads one organisation unit with its child units and users. Type 0 reads from the local contact
 * provider and any other type from the server provider, and the whole response object is mapped
 * onto an OUBean by Gson. A parse exception is sent to the callback's onFailure with code 0, so
 * the caller gets either onResponse or onFailure.
 */
package com.quaralia.app.contact.data;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quaralia.app.choose.contract.OuDataSource;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * OU
 */
public class OuRepository implements OuDataSource {
    private final Gson gson;
    /**
     * Captured once in the constructor and used for every request.
     */
    private final Context context;

    public OuRepository(Context context) {
        this.context = context;
        gson = new Gson();
    }

    @Override
    public void loadOu(int type, String ouGuid, ResponseCallback<OUBean> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "getOUAndUserList");
        // A null guid is sent as an empty string, the same value OuPresenter sends for the root.
        param.put("ouguid", ouGuid == null ? "" : ouGuid);

        // Example: type 0 uses the local provider; 1, or any other value, uses the server.
        String provider = type == 0 ? "contact.provider.localOperation" : "contact.provider.serverOperation";

        PluginManager.getInstance().invoke(context, provider, param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                try {
                    OUBean ouBean = gson.fromJson(response, OUBean.class);
                    if (callback != null) {
                        callback.onResponse(ouBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Calls this anonymous callback's own onFailure, so a parse error reaches the
                    // caller like a request failure, with code 0 and a null response.
                    onFailure(0, e.getMessage(), null);
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject response) {
                if (callback != null) {
                    callback.onFailure(errorCode, message, response);
                }
            }
        });
    }
}
