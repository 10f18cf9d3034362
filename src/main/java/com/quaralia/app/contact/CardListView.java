package com.quaralia.app.contact;

import com.quaralia.app.bean.CardBean;
import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.List;

/**
 * 卡片
 */
public interface CardListView extends BasePresenter {

    /**
     * Extends BasePresenter with three methods shaped like the ones CardRepository declares.
     */
    void saveCardOrder();
    List<CardBean> getShownCards();
    List<CardBean> getHiddenCards();
}
