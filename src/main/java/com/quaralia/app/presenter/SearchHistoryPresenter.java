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
        // The current queryParams are appended to the OU path on every call.
        dataSource.getOuPath().add(queryParams);
    }

    @Override
    public void reload() {
        // Re-requests the last OU on the path from the offline contacts (index 0). An empty path
        // sends null parameters.
        Map<String, String> param = !dataSource.getOuPath().isEmpty() ? dataSource.getOuPath().get(dataSource.getOuPath().size() - 1) : null;
        dataSource.loadOu(0, param, SearchHistoryPresenter.this);
    }

    @Override
    public void openOu(Map<String, String> param) {
        // A null parameter map is ignored and no request is sent.
        if (param == null) {
            return;
        }
        dataSource.loadOu(0, param, SearchHistoryPresenter.this);
    }
}
