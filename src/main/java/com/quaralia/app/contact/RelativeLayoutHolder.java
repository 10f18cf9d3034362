package com.quaralia.app.contact;

import android.widget.RelativeLayout;

import java.util.List;

public interface RelativeLayoutHolder {
    /**
     * All three values are Strings: the display name, the OU name and the photo URL.
     */
    void bindText(String name, String ouName, String photoUrl);
    List<RelativeLayout> getLayouts();
}
