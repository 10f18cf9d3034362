/*
 * Presenter contract with a keyword search and an onDestroy hook.
 */
package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface MessageView extends BasePresenter {
    void search(String keyword);
    void onDestroy();
}
