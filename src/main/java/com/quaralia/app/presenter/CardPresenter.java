package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.bean.CardBean;
import com.quaralia.app.contact.CardListView;
import com.quaralia.app.device.AppUrls;
import com.quaralia.core.cache.CacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Card editing: getShownCards gives the shown cards in their saved order, getHiddenCards the
 * hidden ones. The page moves cards between the two lists, and saveCardOrder saves them as the
 * display and hidden lists that provider.CardPresenter orders the home cards by. Untitled cards
 * are not editable and always stay shown.
 */
public class CardPresenter implements CardListView {
    private List<CardBean> shown = new ArrayList<>();
    private List<CardBean> hidden = new ArrayList<>();

    public CardPresenter() {
        List<CardBean> cards = new com.quaralia.app.provider.CardPresenter(null).filterVisibleCards();
        String hiddenCards = CacheUtil.getString(AppUrls.getHiddenCardsKey());
        for (String id : CacheUtil.getString(AppUrls.getDisplayCardsKey()).split(",")) {
            for (CardBean card : cards) {
                if (!TextUtils.isEmpty(card.title) && id.split("\\|")[0].equals(card.id)) {
                    shown.add(card);
                }
            }
        }
        for (CardBean card : cards) {
            if (TextUtils.isEmpty(card.title) || shown.contains(card)) {
                continue;
            }
            if (("," + hiddenCards).contains("," + card.id + "|")) {
                hidden.add(card);
            } else {
                shown.add(card);
            }
        }
    }

    @Override
    public void start() {
    }

    @Override
    public List<CardBean> getShownCards() {
        return shown;
    }

    @Override
    public List<CardBean> getHiddenCards() {
        return hidden;
    }

    @Override
    public void saveCardOrder() {
        CacheUtil.putString(AppUrls.getDisplayCardsKey(), join(shown));
        CacheUtil.putString(AppUrls.getHiddenCardsKey(), join(hidden));
    }

    /**
     * "id|order," per card, orders counting down as provider.CardPresenter writes them.
     */
    private static String join(List<CardBean> cards) {
        StringBuilder ids = new StringBuilder();
        int order = cards.size();
        for (CardBean card : cards) {
            ids.append(card.id).append('|').append(order--).append(',');
        }
        return ids.toString();
    }
}
