package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface ItemModel {
    void loadAll(ResponseCallback callback);
    void loadItem(int index,ResponseCallback callback);
    /**
     * Only save returns a typed JsonObject; the loads use the raw callback type.
     */
    void saveItem(final int index,Map<String, String> localParams,ResponseCallback<JsonObject> callback);
    List<Map<String,String>> getFavorites();
    List<Map<String,String>> getHistory();
}
