package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.Map;

public interface SubmitView extends BasePresenter {
    /**
     * position is a plain int; this interface sets no range for it.
     */
    void showContactActions(int position);
    void openOu(Map<String,String> ou);
    void reload();
    void resetToOwnOu();
    void reloadRecentContacts();
    void onDestroy();
}
