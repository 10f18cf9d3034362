package com.quaralia.app.contact;

import com.quaralia.app.bean.CardBean;
import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.List;

/**
 * 卡片
 */
public interface CardListView extends BasePresenter {

    /**
     * Extends BasePresenter with the same three methods that CardRepository declares.
     */
    void refresh();
    List<CardBean> getCards();
    List<CardBean> getShortcuts();
}
