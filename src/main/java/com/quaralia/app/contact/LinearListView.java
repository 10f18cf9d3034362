/*
 * Presenter contract that renders grouped string maps into a given LinearLayout section, plus an
 * onDestroy hook.
 */
package com.quaralia.app.contact;

import android.widget.LinearLayout;

import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.List;
import java.util.Map;

public interface LinearListView extends BasePresenter {
    void showGroups(LinearLayout sectionLayout,List<List<Map<String, String>>> groups);
    void onDestroy();
}
