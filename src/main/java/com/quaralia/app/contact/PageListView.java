package com.quaralia.app.contact;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

public interface PageListView {
    void showGroupPage(@NonNull List<Map<String,String>> items,@NonNull List<List<Map<String,String>>> sections);
    /**
     * Every list argument is non-null, so pass empty lists rather than null.
     */
    void appendPage(@NonNull List<Map<String,String>> items,@NonNull List<List<Map<String,String>>> sections);
    void setPage(int index,int total);
    void stopRefreshing();
}
