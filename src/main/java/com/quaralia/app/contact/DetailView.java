package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.Map;

public interface DetailView extends BasePresenter {
    /**
     * final on an interface parameter is not part of the contract, so implementations may drop it.
     */
    void setPageIndex(final int reveal, int center);
    void bindDetail(Map<String, String> detail);
    void clear();
    void reload();
    void showDetail(Map<String, String> detail);
    void setField(String field,String msg);
    void onDestroy();
}
