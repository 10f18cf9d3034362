/*
 * View contract that shows non-null items with grouped filters, which carry no such mark, and
 * stops refreshing.
 */
package com.quaralia.app.contact;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

public interface RefreshListView {
    void showList(@NonNull List<Map<String, String>> items, List<List<Map<String, String>>> filterBeans);
    void stopRefreshing();
}
