/*
 * Presenter contract for home cards: card beans, a map from String keys to their Views, refresh
 * and destroy.
 */
package com.quaralia.app.contact;

import android.view.View;

import com.quaralia.app.bean.CardBean;
import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.List;
import java.util.Map;

public interface HomeCardsView extends BasePresenter {
    Map<String,View> getCardView();
    List<CardBean> getCards();
    void refresh();
    void onDestroy();
}
