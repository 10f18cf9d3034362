package com.quaralia.app.contact;

import com.quaralia.app.bean.CardBean;

import java.util.List;

/**
 * 数据源接口
 */
public interface CardListSource {
    /**
     * orderVisibleCards takes no callback, so this interface gives no signal for when it completes.
     */
    void orderVisibleCards();

    List<CardBean> getCards();
    List<CardBean> getAllCards();
}
