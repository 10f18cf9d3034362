/*
 * Presenter contract for a grouped list: opening chats by group and child position, upserting,
 * removing and reloading groups.
 */
package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.Map;

public interface DetailView extends BasePresenter {
    void openChat(final int groupPosition, int childPosition);
    void upsertGroup(Map<String, String> info);
    void reload();
    void removeGroup(String id,String type);
    void onDestroy();
}
