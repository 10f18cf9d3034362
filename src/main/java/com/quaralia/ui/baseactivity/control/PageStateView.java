package com.quaralia.ui.baseactivity.control;

import android.view.View;

/**
 * View a page uses for state layouts. setReloadListener gets the handler for the retry click.
 */
public interface PageStateView {
    View getView();

    void showLayout(int state);

    void showEmptyView(int image, String retryTxt);

    void setReloadListener(View.OnClickListener reloadListener);

    void hideEmptyView();
}
