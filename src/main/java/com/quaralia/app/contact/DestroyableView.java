package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

/**
 * Same shape as ClosableView: BasePresenter plus a single onDestroy method.
 */
public interface DestroyableView extends BasePresenter {
    void onDestroy();
}
