package com.quaralia.app.contact;

public interface KeyValueCache {
    /**
     * None of these methods returns anything, so success is not reported through this interface.
     */
    void clear();
    void removeItem(String content);
    void addItem(String content);
    void refresh();
}
