/*
 * Presenter contract that submits a text and has an onDestroy hook.
 */
package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface StatusMessageView extends BasePresenter {
    void submit(String text);
    void onDestroy();
}
