package com.quaralia.app.contact;

import android.widget.RelativeLayout;

import java.util.List;

public interface RelativeLayoutHolder {
    /**
     * All three values are Strings, year included, so no numeric check applies here.
     */
    void bindText(String title, String name, String year);
    List<RelativeLayout> getLayouts();
}
