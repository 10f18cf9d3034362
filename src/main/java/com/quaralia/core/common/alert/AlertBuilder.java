/*
 * Collects an alert's title, message, app name and button texts; each setter stores its value and
 * returns the builder so calls can be chained. Buttons are keyed by their which value, so setting
 * the same which again replaces its text.
 */
package com.quaralia.core.common.alert;

import android.content.Context;
import android.util.SparseArray;

/**
 * 提醒内容的构建器：标题、内容、应用名和按钮
 */
public class AlertBuilder {
    private final Context context;
    private String title;
    private String message;
    private String appName;
    private final SparseArray<String> buttons = new SparseArray<>();

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public AlertBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public AlertBuilder setButton(int which, String text) {
        buttons.put(which, text);
        return this;
    }
}
