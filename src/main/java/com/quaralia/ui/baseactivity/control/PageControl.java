package com.quaralia.ui.baseactivity.control;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface PageControl {
    View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * For a SearchBarController built from this page, this view must contain rl_search, etKeyWord
     * and ivClear.
     */
    View getView();

    Context getContext();

    void initView();

    PageStateView getStateView();

    void setStateView(PageStateView stateView);

    void loadData();

    void initData();

    boolean isActive();

    void setBackEnabled(Boolean backEnabled);

    void setContentView(View contentView);

    View getContentView();

    View getRootView();

    PageBottomBar getTitleBar();

    void setRefreshEnabled(boolean refreshEnabled);

    void setTitle(String title);

    /**
     * 显示错误信息
     */
    void showError(String content);

    void setTitleBarColor(int color);

    void setTitleBar(PageBottomBar titleBar);

    /**
     * May return null. SearchBarController checks for null before every call.
     */
    PageBottomBar.TopBarListener getSearchListener();

    void setCancelable(boolean cancelable);

    void refresh();

    void showToast(String toast);

    void setKeepScreenOn(boolean on);

    View findViewById(int id);

    Activity getActivity();

    void showLoading();

    void hideLoading();

    int getLayoutId();

    Fragment getFragment();

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onResume();

    void onDestroy();

    void onStop();
}
