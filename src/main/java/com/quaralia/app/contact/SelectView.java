package com.quaralia.app.contact;

import android.content.Intent;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface SelectView extends BasePresenter {
    void setRange(int start,int end);
    void setChecked(int none,boolean visible);
    /**
     * Same request code and Intent signature as handleResult in ActivityView.
     */
    void handleResult(int requestCode, Intent data);
    void hideSelection();
    void clear();
    void highlight(int recoverFlag,int refresh);
}
