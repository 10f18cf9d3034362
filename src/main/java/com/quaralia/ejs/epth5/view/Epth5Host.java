/*
 * Extends the EJS fragment host with what a mini-app page needs: setting the navigation bar style
 * with or without animation, reloading the page, and reaching its presenter, loading view and
 * load-failure view.
 */
package com.quaralia.ejs.epth5.view;

import com.quaralia.ejs.epth5.control.EpthPresenter;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.view.EJSFragmentHost;

public interface Epth5Host extends EJSFragmentHost {
    void setNavStyle(Epth5Bean.NavStyleConfig navStyle);

    void setNavStyleAnimated(Epth5Bean.NavStyleConfig navStyle, boolean animated);

    void reloadPage();

    EpthPresenter getEpthPresenter();

    Epth5EJSFragment.LoadingView getLoadingView();

    Epth5EJSFragment.LoadFailView getLoadFailView();
}
