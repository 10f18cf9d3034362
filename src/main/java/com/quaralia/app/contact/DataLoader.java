package com.quaralia.app.contact;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface DataLoader {
    void stop();
    void applyJson(JsonObject data);
    void start3();
    void applyList(List<Map<String, Object>> data);
    void retry();
    void release();

    /**
     * The nested callback hands back an untyped Object, so the receiver must cast it.
     */
    interface ValueCallback2 {
        void onResult(Object value);
    }
}
