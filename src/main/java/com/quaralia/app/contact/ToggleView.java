package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface ToggleView extends BasePresenter {
    /**
     * Both setters take a boxed Boolean, so a null argument compiles.
     */
    void setVisible(Boolean b);
    void setChecked(Boolean newValue);
    void hideProgress();
    void refresh();
    void onDestroy();
}
