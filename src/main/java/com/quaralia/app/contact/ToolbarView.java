package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface ToolbarView extends BasePresenter {
    void selectAll();
    void clearSelection();
    void expandAll();
    /**
     * selectItem calls its argument index while removeItem and moveItem say pos; none states a
     * range.
     */
    void selectItem(int index);
    void removeItem(int pos);
    void moveItem(int pos);
    void onDestroy();
    boolean isChecked();

    void collapseAll();
}
