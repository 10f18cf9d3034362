/*
 * View contract that shows ModuleBean modules, string-map records or an error message.
 */
package com.quaralia.app.contact;

import com.quaralia.app.bean.ModuleBean;

import java.util.List;
import java.util.Map;

public interface ModuleListView {
    void showModules(List<ModuleBean> modules);

    void showError(final String message);

    void showRecords(List<Map<String, String>> records);
}
