/*
 * Contract through which page-controller code reaches the hosting fragment's WebView, bean, page
 * control, progress bar, search bar and card view, and through which it re-runs navigator styling,
 * toggles status-bar reservation and drives pull-to-refresh. EJSFragment implements it.
 */
package com.quaralia.ejs.view;

import android.widget.ProgressBar;

import com.quaralia.ejs.page.EJSPageController;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.baseactivity.control.SearchBarController;
import com.quaralia.ui.widget.cardview.CardViewController;

public interface EJSFragmentHost {
    CardViewController getCardView();

    EJSBean getEJSBean();

    EJSWebView getEjsWebView();

    PageControl getPageControl();

    ProgressBar getProgressBar();

    SearchBarController getSearchBar();

    EJSPageController getWebloaderControl();

    void initNavigator();

    void reserveStatusbar(boolean reserve);

    void setSwipeRefreshColor(int color);

    void setSwipeRefreshEnable(boolean enable);

    void setSwipeRefreshing(boolean refreshing);
}
