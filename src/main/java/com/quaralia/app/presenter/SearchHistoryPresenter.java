package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.contact.PagedListView;
import com.quaralia.baidumap.R;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.ui.baseactivity.control.PageControl;

import java.util.Map;

public class SearchHistoryPresenter extends OrgUserListPresenter {
    private PageControl view;

    public SearchHistoryPresenter(PageControl view, PagedListView listView) {
        super(view, listView);
        this.view=view;
    }

    @Override
    public void addCurrentOu() {
        // When no last sync time is cached, the empty state is shown. The query is still recorded
        // below.
        String time = CacheUtil.getValue("key_lastSynTime");
        if (TextUtils.isEmpty(time) && view != null) {
            view.getStateView().showEmpty(R.mipmap.img_person_none_bg,
                    view.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.org_user_empty));
        }
        // The current queryParams are appended to the history on every call.
        dataSource.getFavorites().add(queryParams);
    }

    @Override
    public void clear2() {
        // Re-requests page 0 with the most recent history entry. An empty history sends null
        // parameters.
        Map<String, String> param = !dataSource.getFavorites().isEmpty() ? dataSource.getFavorites().get(dataSource.getFavorites().size() - 1) : null;
        dataSource.saveItem(0, param, SearchHistoryPresenter.this);
    }

    @Override
    public void fillForm(Map<String, String> param) {
        // A null parameter map is ignored and no request is sent.
        if (param == null) {
            return;
        }
        dataSource.saveItem(0, param, SearchHistoryPresenter.this);
    }
}
