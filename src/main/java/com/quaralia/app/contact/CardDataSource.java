package com.quaralia.app.contact;

import android.content.Context;

import com.quaralia.core.net.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface CardDataSource {
    List<Map<String,Object>> getItems();
    /**
     * The index-based operations share the raw callback and state no range for index.
     */
    void loadPage(int index, ResponseCallback callback);
    void loadSettings(Context context,ResponseCallback<JsonObject> callback);
    void deleteItem(int index, ResponseCallback callback);
    void queryItem(int index, ResponseCallback callback);
    void updateItem(int index, ResponseCallback callback);
    void moveItem(int index, ResponseCallback callback);
    void refreshItems(ResponseCallback callback);
    void clearAll();
    void loadDetail(int index, ResponseCallback callback);
    void submit(final Context context,ResponseCallback<JsonObject> callback);
    /**
     * The Boolean result is boxed and can be null.
     */
    void checkUpdate(ResponseCallback<Boolean> callback);
    void fetchAll(ResponseCallback callback);
    String getToken();

    void setFlag(boolean flag, ResponseCallback callback);

    /**
     * getItems and getRecords both hold Object-valued maps, so values need casting where they are
     * read.
     */
    List<Map<String, Object>> getRecords();
    int getCount();
}
