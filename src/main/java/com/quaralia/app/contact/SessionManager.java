package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface SessionManager {
    String getUrl();
    String getToken();
    /**
     * Cookies come as a list of string maps, while headers come as a single map.
     */
    List<Map<String,String>> getCookies();
    Map<String, String> getHeaders();
    /**
     * Loading and saving the session both report through callbacks typed to JsonObject.
     */
    void loadSession(ResponseCallback<JsonObject> callback);
    void saveSession(ResponseCallback<JsonObject> callback);
    boolean isLoggedIn();
    String getUserId();
    void clearSession();
}
