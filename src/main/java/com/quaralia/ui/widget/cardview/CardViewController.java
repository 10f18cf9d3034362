package com.quaralia.ui.widget.cardview;

import android.view.View;

/**
 * Card operations callable without the concrete view type; hide hides the card by setting GONE.
 */
public interface CardViewController {

    void hide();

    void setTitle(String title, String iconUrl);

    void addTitleRightIcon(String iconUrl, final View.OnClickListener listener);

    void addTitleBtn(String text, View.OnClickListener listener);

    void addActionBtns(String[] btns, CardView.ButtonClickListener listener);

    void setContentHeightByUnit(float unit);

    void hideTip();

    void hideTitleBar();

    void hideActionBar();

    void showTip(String tip);
}
