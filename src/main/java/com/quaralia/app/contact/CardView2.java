package com.quaralia.app.contact;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.Map;

public interface CardView2 extends BasePresenter{
    /**
     * Card data travels as Object-valued maps, so values need casting where they are read.
     */
    void bindCard(int pageIndex, Map<String, Object> pageBean);

    void showLoading();

    void showCard(int index, Map<String, Object> map);

    void hideCard(int index, Map<String, Object> map);

    void updateCard(int pos, Map<String, Object> item);
    /**
     * getUnreadCount is the only query here; the other methods are commands that return nothing.
     */
    int getUnreadCount();
    void hideLoading();
    void registerReceiver(MessageEvent event);

    void onRefresh();

    void pauseRefresh();

    void lockCards();

    void onDestroy();
}
