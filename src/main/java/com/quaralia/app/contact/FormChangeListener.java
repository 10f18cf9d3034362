package com.quaralia.app.contact;

import java.util.Map;

public interface FormChangeListener {
    void onFormChanged(Map<String, String> fields2);
    void onFormValue(Map<String, String> fields2, String value);
    /**
     * Both the old and new values are passed, so receivers can compare them.
     */
    void onFieldChanged(String key, String oldValue, String newValue);
}
