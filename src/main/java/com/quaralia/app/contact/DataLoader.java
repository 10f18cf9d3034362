/*
 * Callback contract for list screens: redraw, PC login state as JsonObject, stopping refresh, new
 * data and IM login outcome.
 */
package com.quaralia.app.contact;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface DataLoader {
    void redrawList();
    void showPcLoginState(JsonObject data);
    void stopRefreshing();
    void applyList(List<Map<String, Object>> data);
    void onImLoginSucceeded();
    void onImLoginFailed();

    interface ValueCallback2 {
        void onResult(Object value);
    }
}
