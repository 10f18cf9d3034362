package com.quaralia.app.contact;

import java.util.Map;

public interface FormChangeListener {
    void onFormChanged(Map<String, String> fields);
    void onFieldClick(Map<String, String> item, String value);
    /**
     * The photo URL, user name and department name shown in the header.
     */
    void onHeaderChanged(String photoUrl, String userName, String deptName);
}
