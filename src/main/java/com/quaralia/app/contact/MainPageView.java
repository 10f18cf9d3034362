/*
 * Presenter contract that shows MainPageBean pages at an index, returns one page by index,
 * refreshes and is destroyed.
 */
package com.quaralia.app.contact;

import com.quaralia.app.bean.MainPageBean;
import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.List;

/**
 * 主页模块
 */
public interface MainPageView extends BasePresenter {

    void showPages(List<MainPageBean> pages, int index);

    void refresh();

    MainPageBean getPage(int index);

    void onDestroy();
}
