package com.quaralia.app.contact;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

public interface PageListView {
    void showItems(@NonNull List<Map<String,String>> items,@NonNull List<List<Map<String,String>>> sections);
    /**
     * Every list argument is non-null, so pass empty lists rather than null.
     */
    void showSelected(@NonNull List<Map<String,String>> items,@NonNull List<List<Map<String,String>>> sections);
    void onTabChanged(int index,int total);
    void stopRefreshing();
}
