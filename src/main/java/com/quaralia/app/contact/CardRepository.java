package com.quaralia.app.contact;

import com.quaralia.app.bean.CardBean;

import java.util.List;

public interface CardRepository {
    /**
     * Three methods shaped like CardListSource's and CardListView's, but without the BasePresenter parent.
     */
    void refresh();
    List<CardBean> getCards();
    List<CardBean> getShortcuts();
}
