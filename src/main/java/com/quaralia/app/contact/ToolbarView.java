package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface ToolbarView extends BasePresenter {
    void loadNextPage();
    void openMessageSettings();
    /**
     * setPageIndex calls its argument index while showItemMenu and openMessage say pos; none
     * states a range.
     */
    void setPageIndex(int index);
    void showItemMenu(int pos);
    void openMessage(int pos);
    void onDestroy();
    boolean reloadFirstPage();

    void resetPaging();
}
