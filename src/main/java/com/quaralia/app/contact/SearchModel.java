/*
 * Search model contract: refresh, optionally with filters, reported through a callback; filters,
 * groups, history, suggestions and keyword are read back.
 */
package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 搜索模块
 */
public interface SearchModel {
    void refresh(boolean loadFilter,ResponseCallback call);
    List<Map<String,String>> getFilters();
    List<List<Map<String, String>>> getGroups();
    List<Map<String,String>> getHistory();
    List<Map<String,String>> getSuggestions();
    String getKeyword();
}
