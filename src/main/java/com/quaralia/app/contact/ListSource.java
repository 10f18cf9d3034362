package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface ListSource {
    void loadFor(String id,ResponseCallback callback);
    void loadSingle(String key, ResponseCallback callback);
    void loadAll(ResponseCallback callback);
    /**
     * getGroups and getSections return the same nested shape: lists of string-map lists.
     */
    List<List<Map<String, String>>> getGroups();
    void loadRange(String file1,String file2,ResponseCallback callback);
    /**
     * Takes the same two String arguments as loadRange; final on them does not bind
     * implementations.
     */
    void loadPair(final String file1,final String file2,ResponseCallback callback);
    void loadDetail(String key, ResponseCallback callback);
    List<Map<String, String>> getSelected();
    void select(String key);
    List<List<Map<String, String>>> getSections();
    void load(ResponseCallback callback);
    List<Map<String, String>> getItems();
}
