package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface MessageView extends BasePresenter {
    void showMessage(String message);
    /**
     * Teardown hook declared alongside the BasePresenter contract this view inherits.
     */
    void onDestroy();
}
