/*
 * Runs a search screen for contacts and modules. The inherited search bar calls onNbSearch, which
 * hands the text to SearchPresenter; the presenter answers through the callbacks showModules,
 * showRecords and showError. The layout switches between a prompt area shown when the query is
 * cleared and a result area shown once records arrive, with the inherited footer visible while a
 * search runs. Tapping a module opens it through ModuleNavigator and finishes the screen. Tapping
 * a contact saves the keyword to search history and opens ContactDetailActivity, with the TAG
 * extra choosing which entry point is used.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.adapter.OuAndUserAdapter;
import com.quaralia.app.adapter.SearchModuleAdapter;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.contact.MessageView;
import com.quaralia.app.contact.ModuleListView;
import com.quaralia.app.device.ModuleNavigator;
import com.quaralia.app.presenter.SearchPresenter;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.component.search.SearchRecordView;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.List;
import java.util.Map;

/**
 * 搜索界面
 */
public class SearchActivity extends CommonSearchActivity implements ModuleListView {

    @BindView(R.id.ll_result_title)
    LinearLayout llResultTitle;
    @BindView(R.id.sv_result)
    View resultParentView;
    @BindView(R.id.ll_prompt)
    View promptParentView;
    @BindView(R.id.ll_module)
    View canSearhModuleView;
    @BindView(R.id.rv_module)
    RecyclerView rvModule;
    private SearchModuleAdapter moduleAdapter;
    private OuAndUserAdapter userAdapter;

    private MessageView searchPresenter;
    private ModuleNavigator moduleNavigator;
    /**
     * This is copied from the TAG extra in initView. Only the value 1 changes behaviour, selecting
     * the four-argument ContactDetailActivity.go.
     */
    private int searchTag = 0;

    public static void go(Context context, boolean allowOtherSearch) {
        // Passes -1 as the tag, which takes the default contact-detail branch, the same as the 0
        // that initView reads when the extra is missing.
        go(context, allowOtherSearch, -1);
    }

    public static void go(Context context, boolean allowOtherSearch, int tag) {
        Intent intent = CommonSearchActivity.buildIntent("", allowOtherSearch);
        intent.setClass(context, SearchActivity.class);
        intent.putExtra("TAG", tag);
        context.startActivity(intent);
    }

    /**
     * The false case hides both the prompt and the results and shows the footer; the result area
     * becomes visible again only in showRecords.
     */
    public void showPrompt(boolean show) {
        if (show) {
            promptParentView.setVisibility(View.VISIBLE);
            resultParentView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else {
            promptParentView.setVisibility(View.GONE);
            resultParentView.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        // The layout comes from the app's R. The search-record view, result list and footer are
        // looked up through com.quaralia.baidumap.R ids and assigned to inherited fields, while
        // the @BindView fields use the app's R.
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_search_activity);
        searchRecordView = (SearchRecordView) findViewById(com.quaralia.baidumap.R.id.srv);
        searchRecordView.setSearchRecordListener(this);
        resultList = (RecyclerView) findViewById(com.quaralia.baidumap.R.id.rv_result);
        footerView = findViewById(com.quaralia.baidumap.R.id.footer);
        rvModule.setHasFixedSize(true);
        rvModule.setNestedScrollingEnabled(false);
        resultList.setHasFixedSize(true);
        resultList.setNestedScrollingEnabled(false);
        moduleNavigator = new ModuleNavigator(pageControl);
        searchTag = getIntent().getIntExtra("TAG", 0);
        // The presenter is created after pageControl and all views are set up, and start runs
        // last.
        searchPresenter = new SearchPresenter(pageControl, this);
        searchPresenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchPresenter != null) {
            searchPresenter.onDestroy();
        }
    }


    @Override
    public void onNbSearch(String s) {
        super.onNbSearch(s);
        // Clears any status page left from an earlier search before the footer is shown and the
        // query is sent.
        pageControl.getStatusPage().hideStatus();
        showPrompt(false);
        searchPresenter.search(s);
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        showPrompt(true);
    }

    @Override
    public void showModules(final List<ModuleBean> modules) {
        // An empty list hides the module section. The adapter and its click listener are built
        // only for the first non-empty list; later calls only change visibility, and clicks index
        // into the list captured at that time.
        if (modules.isEmpty()) {
            canSearhModuleView.setVisibility(View.GONE);
        } else {
            canSearhModuleView.setVisibility(View.VISIBLE);
            if (moduleAdapter == null) {
                moduleAdapter = new SearchModuleAdapter(getContext(), modules);
                moduleAdapter.setItemclickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
                        // This finishing check stops a second quick tap from opening the module
                        // again after finish was called.
                        if (!getActivity().isFinishing()) {
                            moduleNavigator.openModule(modules.get(position).loadBean);
                            getActivity().finish();
                        }
                    }
                });
                rvModule.setLayoutManager(new GridLayoutManager(getContext(), 3));
                rvModule.setAdapter(moduleAdapter);
            }
        }
    }

    @Override
    public void showRecords(List<Map<String, String>> records) {
        resultParentView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.GONE);
        if (userAdapter == null) {
            userAdapter = new OuAndUserAdapter(getContext(), records);
            userAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
                    if (!getActivity().isFinishing()) {
                        // The search term is recorded in history only when the user actually opens
                        // a result.
                        searchRecordView.addRecord(keyword);
                        if(userAdapter.getItem(position)!=null){
                            if (searchTag == 1) {
                                ContactDetailActivity.go(getContext(), userAdapter.getItem(position).get("userguid"), null, 1);
                            }
                            else {
                                ContactDetailActivity.go(getContext(), userAdapter.getItem(position).get("userguid"));
                            }
                        }
                    }
                }
            });
            userAdapter.setKeyword(keyword);
            resultList.setLayoutManager(new LinearLayoutManager(getContext()));
            resultList.setAdapter(userAdapter);
        } else {
            userAdapter.setKeyword(keyword);
            userAdapter.notifyDataSetChanged();
            resultList.scrollToPosition(0);
        }
    }

    @Override
    public void showError(String msg) {
        //设置整个title是否显示
        if (TextUtils.isEmpty(msg)) {
            llResultTitle.setVisibility(View.GONE);
        } else {
            llResultTitle.setVisibility(View.VISIBLE);
            ((TextView) llResultTitle.findViewById(R.id.tv_resultTitle)).setText(msg);
        }
    }
}
