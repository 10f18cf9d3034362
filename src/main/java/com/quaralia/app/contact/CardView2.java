/*
 * Presenter contract for a chat list screen. It opens message types and chats, or shows their
 * menus, by position with their item map, and it refreshes, logs in to IM again and receives
 * MessageEvent.
 */
package com.quaralia.app.contact;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.Map;

public interface CardView2 extends BasePresenter{
    void openMessageType(int position, Map<String, Object> item);

    void loadPcLoginState();

    void openChat(int position, Map<String, Object> item);

    void showTypeMenu(int position, Map<String, Object> item);

    void showChatMenu(int position, Map<String, Object> item);
    /**
     * getUnreadCount is the only query here; the other methods are commands that return nothing.
     */
    int getUnreadCount();
    void showAddMenu();
    /**
     * Takes a MessageEvent from the core receiver package.
     */
    void onMessageEvent(MessageEvent event);

    void onRefresh();

    void refreshRecentChats();

    void reloginIm();

    void onDestroy();
}
