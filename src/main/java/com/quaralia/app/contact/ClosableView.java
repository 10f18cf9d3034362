/*
 * Presenter contract extending BasePresenter that adds only an onDestroy hook.
 */
package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface ClosableView extends BasePresenter {
    void onDestroy();
}
