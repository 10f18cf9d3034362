/*
 * Contract for a view that covers a page with a numbered state layout, or with an empty view that
 * has an image and retry text, and that takes a reload click listener. Every default method is
 * another name that delegates to one of these members.
 */
package com.quaralia.ui.baseactivity.control;

import android.view.View;

public interface PageStateView {
    View getView();

    void showLayout(int state);

    void showEmptyView(int image, String retryTxt);

    void setReloadListener(View.OnClickListener reloadListener);

    void hideEmptyView();

    /**
     * The view hidden while the state layout shows.
     */
    View getContentView();

    // Other names callers use for the members above.
    default void showStatus(int state) { showLayout(state); }

    default void setStatus(int state) { showLayout(state); }

    default void showError(int state) { showLayout(state); }

    /**
     * With no argument, this passes the fixed state 3 to showLayout.
     */
    default void showError() { showLayout(3); }

    default void showStatus(int image, String text) { showEmptyView(image, text); }

    default void showEmpty(int image, String text) { showEmptyView(image, text); }

    default void hideStatus() { hideEmptyView(); }

    default void hide() { hideEmptyView(); }

    /**
     * Hides the empty view; it does not call showLayout.
     */
    default void showContent() { hideEmptyView(); }
}
