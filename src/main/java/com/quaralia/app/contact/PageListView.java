/*
 * View contract that shows my groups and public groups with their child lists, reports tab changes
 * with index and total, and stops refreshing.
 */
package com.quaralia.app.contact;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

public interface PageListView {
    void showMyGroups(@NonNull List<Map<String,String>> groups,@NonNull List<List<Map<String,String>>> children);
    void showPublicGroups(@NonNull List<Map<String,String>> groups,@NonNull List<List<Map<String,String>>> children);
    void onTabChanged(int index,int total);
    void stopRefreshing();
}
