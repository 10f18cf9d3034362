/*
 * View contract that updates cards with a Context, shows CardBean lists, maps keys to Views and
 * opens a shortcut menu.
 */
package com.quaralia.app.contact;

import android.content.Context;
import android.view.View;

import com.quaralia.app.bean.CardBean;

import java.util.List;
import java.util.Map;

public interface ShortcutCardView {
    void updateCards(Context context);
    Map<String,View> getCardView();
    void showView(List<CardBean> cards);
    void showShortcutMenu();
}
