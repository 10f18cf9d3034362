package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.Map;

public interface FormEditorView extends BasePresenter {
    /**
     * Takes content and format Strings plus the field map, and returns nothing.
     */
    void save(String content,String format, Map<String, String> fields2);
    void reset();
    boolean isValid();
    void onDestroy();
}
