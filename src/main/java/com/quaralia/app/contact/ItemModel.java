package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface ItemModel {
    void loadAll(ResponseCallback callback);
    void loadItem(int index,ResponseCallback callback);
    void saveItem(final int index,Map<String, String> localParams,ResponseCallback callback);
    List<Map<String,String>> getFavorites();
    List<Map<String,String>> getHistory();
}
