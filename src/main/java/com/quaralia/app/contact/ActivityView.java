package com.quaralia.app.contact;

import android.content.Intent;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface ActivityView extends BasePresenter {
    void setLoading(boolean value);
    /**
     * handleResult takes a request code with an Intent, the pair Android returns for activity
     * results.
     */
    void handleResult(int requestCode, Intent data);
    void scrollToTop();
    void hideEmpty();
    void showEmpty();

    void setEnabled(boolean b);
    void onDestroy();
}
