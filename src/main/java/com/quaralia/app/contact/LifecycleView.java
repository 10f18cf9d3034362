package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface LifecycleView extends BasePresenter {
    @Override
    void start();
    void showLoading();
    void hideLoading();
    void pause();
    void reset();
    void onDestroy();
}
