/*
 * Connects a home-card view to a CardPresenter, which receives this object as its view. start
 * shows all cards and updates them, in an order set by updateFirst, then shows the shortcut menu.
 */
package com.quaralia.app.presenter;

import android.view.View;

import com.quaralia.app.bean.CardBean;
import com.quaralia.app.contact.CardListSource;
import com.quaralia.app.contact.HomeCardsView;
import com.quaralia.app.contact.ShortcutCardView;
import com.quaralia.app.provider.CardPresenter;
import com.quaralia.ui.baseactivity.control.PageControl;

import java.util.List;
import java.util.Map;

public class ShortcutCardPresenter implements HomeCardsView
{

	private CardListSource presenter;
	private PageControl control;
	private ShortcutCardView view;
	/**
	 * When true, start updates the cards before showing them. When false, it shows them first and
	 * updates after.
	 */
	private boolean updateFirst;

	public ShortcutCardPresenter(PageControl control, ShortcutCardView view, boolean updateFirst) {
		this.control = control;
		this.view = view;
		this.updateFirst = updateFirst;
		presenter = new CardPresenter(this);
	}

	@Override
	public void refresh() {
		presenter.orderVisibleCards();
	}

	@Override
	public Map<String, View> getCardView() {
		// Returns null once onDestroy has cleared the view.
		return null != view ? view.getCardView() : null;
	}

	@Override
	public List<CardBean> getCards() {
		return presenter.getCards();
	}

	@Override
	public void onDestroy() {

		if (null != view) {
			view = null;
		}
		if (null != control) {
			control = null;
		}
	}

	@Override
	public void start() {
		// Does nothing after onDestroy, because both references are cleared there.
		if (null != view && null != control) {
			if (updateFirst) {
				view.updateCards(control.getContext());
				view.showView(presenter.getAllCards());
			} else {
				view.showView(presenter.getAllCards());
				view.updateCards(control.getContext());
			}
			view.showShortcutMenu();
		}
	}
}
