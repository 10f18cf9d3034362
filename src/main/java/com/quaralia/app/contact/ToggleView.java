/*
 * Presenter contract that sets no-disturb and top with boxed Booleans, deletes messages and marks
 * all read.
 */
package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface ToggleView extends BasePresenter {
    void setNoDisturb(Boolean noDisturb);
    void setTop(Boolean top);
    void deleteMessages();
    void markAllRead();
    void onDestroy();
}
