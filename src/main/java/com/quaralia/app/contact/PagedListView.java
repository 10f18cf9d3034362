package com.quaralia.app.contact;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

public interface PagedListView {
    /**
     * Both lists in showOu are non-null; showParentOus carries no such mark.
     */
    void showOu(@NonNull List<Map<String, String>> parentOuList, @NonNull List<Map<String, String>> ouAndUserList);
    void showParentOus(List<Map<String, String>> parentOuList);
    void stopRefreshing();
    void showRecentContacts(@NonNull List<Map<String, String>> beans);
}
