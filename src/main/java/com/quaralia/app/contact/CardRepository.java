package com.quaralia.app.contact;

import com.quaralia.app.bean.CardBean;

import java.util.List;

public interface CardRepository {
    /**
     * Same three methods as CardListSource and CardListView, but without the BasePresenter parent.
     */
    void refresh();
    List<CardBean> getCards();
    List<CardBean> getShortcuts();
}
