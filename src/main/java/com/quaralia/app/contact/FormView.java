/*
 * Presenter contract for binding form fields into a LinearLayout, updating one field by key, and
 * uploading a photo by path.
 */
package com.quaralia.app.contact;

import android.widget.LinearLayout;

import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.Map;

/**
 * 表单绑定
 */
public interface FormView extends BasePresenter {
    void uploadPhoto(String path);
    void addFields(LinearLayout base, Map<String, String> fields);
    void updateField(LinearLayout base,String key, String itemValue);
    void onDestroy();
}
