package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface SessionManager {
    String getImType();
    String getMailUrl();
    /**
     * Second departments come as a list of string maps, while the detail comes as a single map.
     */
    List<Map<String,String>> getSecondOus();
    Map<String, String> getDetail();
    /**
     * The local and the server load both report through callbacks typed to JsonObject.
     */
    void loadServerDetail(ResponseCallback<JsonObject> callback);
    void loadLocalDetail(ResponseCallback<JsonObject> callback);
    boolean isOffline();
    String getOuName();
    void addRecentContact();
}
