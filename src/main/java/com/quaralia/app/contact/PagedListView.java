package com.quaralia.app.contact;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

public interface PagedListView {
    /**
     * Both lists in showGroups are non-null; appendItems carries no such mark.
     */
    void showGroups(@NonNull List<Map<String, String>> items, @NonNull List<Map<String, String>> groups);
    void appendItems(List<Map<String, String>> data);
    void stopRefreshing();
    void showItems(@NonNull List<Map<String, String>> items);
}
