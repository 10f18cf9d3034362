package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.Map;

public interface FormEditorView extends BasePresenter {
    /**
     * Takes username and password Strings plus the param map, and returns nothing.
     */
    void login(String username,String password, Map<String, String> params);
    void logout();
    boolean isLoading();
    void onDestroy();
}
