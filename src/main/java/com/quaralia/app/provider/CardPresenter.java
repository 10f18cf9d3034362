/*
 * Builds the home screen card list from the card JSON cached under "card". filterVisibleCards
 * parses that cache again on each call, drops cards tagged "module" and cards whose type does not
 * match the cached role, and copies the rest into new beans. orderVisibleCards then arranges those
 * copies using the saved display and hidden lists. getCards and getAllCards both start from a
 * fresh parse, so the fields cards and visibleCards always reflect the cache at the last call.
 */
package com.quaralia.app.provider;

import android.text.TextUtils;

import com.quaralia.app.bean.CardBean;
import com.quaralia.app.contact.CardListSource;
import com.quaralia.app.contact.HomeCardsView;
import com.quaralia.app.device.AppUrls;
import com.quaralia.core.cache.CacheUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders home cards from the cached card list and the saved display and hidden lists. The saved
 * display order is written back on each orderVisibleCards call.
 */
public class CardPresenter implements CardListSource {
    private List<CardBean> cards;
    private List<CardBean> visibleCards;
    private HomeCardsView view;
    private String role;

    public CardPresenter(HomeCardsView view) {
        this.view = view;
        // The role is read once here, so a role changed in the cache later is only seen by a new
        // presenter.
        role = CacheUtil.getString("ejs_dld_role");
        loadCards();
    }

    private void loadCards() {
        String json = CacheUtil.getString("card");
        if (!TextUtils.isEmpty(json)) {
            try {
                // If parsing throws, cards keeps its previous value, which is null before any
                // successful parse.
                cards = new Gson().fromJson(json, new TypeToken<List<CardBean>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void orderVisibleCards() {
        filterVisibleCards();
        List<CardBean> tempList = new ArrayList<>();
        // Splitting an empty string gives one empty element, so index 0 always exists; when both
        // saved lists are empty the filtered order is kept and nothing is written back.
        String[] showCards = CacheUtil.getString(AppUrls.getDisplayCardsKey()).split(",");
        String[] hideCards = CacheUtil.getString(AppUrls.getHiddenCardsKey()).split(",");
        if (TextUtils.isEmpty(hideCards[0]) && TextUtils.isEmpty(showCards[0])) {
            return;
        }
        String hideCardsStr = CacheUtil.getString(AppUrls.getHiddenCardsKey());
        String showCardsStr = CacheUtil.getString(AppUrls.getDisplayCardsKey());
        // Saved display order first, untitled cards on top, then cards not yet saved in either list
        for (String id : showCards) {
            for (CardBean card : visibleCards) {
                String cardId = card.id;
                // Only the part before "|" is the card id. Untitled cards are saved here too but
                // are placed by the next loop, so they are not taken twice.
                if (id.split("\\|")[0].equals(cardId) && !TextUtils.isEmpty(card.title)) {
                    tempList.add(card);
                }
            }
        }
        // A leading comma is added and "|" appended so the id must match a whole entry; id "2"
        // does not match "12|5". Titled cards found in either saved list are skipped here, since
        // they are already placed or are hidden.
        for (CardBean card : visibleCards) {
            if (TextUtils.isEmpty(card.title)) {
                // Inserting at index 0 puts untitled cards on top in reverse of their list order.
                tempList.add(0, card);
            } else if (("," + hideCardsStr).contains("," + card.id + "|") || ("," + showCardsStr).contains("," + card.id + "|")) {
            } else {
                tempList.add(card);
            }
        }
        // Orders count down from the size: cards a, b, c get 3, 2, 1 and are saved as
        // "a|3,b|2,c|1,", with a trailing comma.
        int length = tempList.size();
        String curShowCards = "";
        for (CardBean card : tempList) {
            card.order = length;
            curShowCards += card.id + "|" + card.order + ",";
            length--;
        }
        CacheUtil.putString(AppUrls.getDisplayCardsKey(), curShowCards);
        visibleCards.clear();
        visibleCards = tempList;
    }

    @Override
    public List<CardBean> getCards() {
        orderVisibleCards();
        return visibleCards;
    }

    @Override
    public List<CardBean> getAllCards() {
        filterVisibleCards();
        return cards;
    }

    /**
     * Copies are made so that setting order during sorting leaves the parsed cards unchanged. The
     * role test is a substring match on type; a card with an empty type is shown to every role.
     */
    public List<CardBean> filterVisibleCards() {
        loadCards();
        visibleCards = new ArrayList<>();
        if (cards != null) {
            for (CardBean bean : cards) {
                if (TextUtils.equals("module", bean.nativetag)) {
                    continue;
                }
                CardBean viewBean = new CardBean();
                viewBean.id = bean.id;
                viewBean.iconurl = bean.iconurl;
                viewBean.title = bean.title;
                viewBean.order = bean.order;
                viewBean.pageurl = bean.pageurl;
                viewBean.heightunit = bean.heightunit;
                viewBean.maxheight = bean.maxheight;
                viewBean.type = bean.type;
                if (TextUtils.isEmpty(bean.type)) {
                    visibleCards.add(viewBean);
                } else if (bean.type.contains(role)) {
                    visibleCards.add(viewBean);
                }
            }
        }
        return visibleCards;
    }
}
