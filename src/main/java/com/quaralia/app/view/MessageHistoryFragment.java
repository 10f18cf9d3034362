/*
 * Lists the message history for one type in a RecyclerView, with swipe-to-refresh and a loading
 * footer for paging. onActivityCreated sets the layout, finds the views and creates the presenter,
 * in that order. The presenter reports each page through onFilter, which builds the adapter on
 * first use, adds or clears the footer, and shows or hides the empty status. Refreshes, scrolling
 * to the footer, item taps and settings results are all forwarded to the presenter. It is held as
 * a ToolbarView so that a subclass can supply a different presenter in initData.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.app.adapter.MessageHistoryAdapter;
import com.quaralia.app.contact.FilterListener;
import com.quaralia.app.contact.ToolbarView;
import com.quaralia.app.presenter.MessageListPresenter;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.PageControlStatus;
import com.quaralia.ui.widget.ListFootLoadView;
import com.quaralia.ui.widget.recyclerview.HeaderAndFooterWrapper;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.OnItemLongClickListener;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.List;
import java.util.Map;

/**
 * 类说明  消息列表
 *
 */
public class MessageHistoryFragment extends FrmBaseFragment implements FilterListener, SwipeRefreshLayout.OnRefreshListener,
        OnItemClickListener, OnItemLongClickListener {


    private MessageHistoryAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Set in initData. The handlers below use it directly, so they depend on onActivityCreated
     * having run first.
     */
    protected ToolbarView presenter;
    private HeaderAndFooterWrapper headerFooterWrapper;
    private ListFootLoadView footLoadView;

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View view, int i) {
        // Taps are ignored while the host activity is finishing. Otherwise the position i reported
        // by the wrapper adapter is passed to the presenter unchanged.
        if (getActivity().isFinishing()) {
            return;
        }

        presenter.showItemMenu(i);
    }

    public void initData() {
        refreshLayout.setRefreshing(true);
        presenter = new MessageListPresenter(pageControl, this);
        presenter.start();
    }

    public void initView() {
        pageControl.getNbBar().getViewHolder().nbRightIvs[0].setImageResource(R.mipmap.img_setting_nav_btn);
        pageControl.getNbBar().getViewHolder().nbRightIvs[0].setVisibility(View.VISIBLE);
        // findViewById finds these views only because onActivityCreated calls setLayout before
        // initView.
        refreshLayout = (SwipeRefreshLayout) findViewById(com.quaralia.baidumap.R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(com.quaralia.baidumap.R.id.rv);
        footLoadView = new ListFootLoadView(getContext());
        FrameLayout flStatus = (FrameLayout) findViewById(R.id.fl_status);
        // Registers a status page built on flStatus and the list. onFilter and onActivityResult
        // later show or hide it through pageControl.
        PageControlStatus pageControlStatus = new PageControlStatus(pageControl, flStatus, recyclerView);
        pageControl.setStatusPage(pageControlStatus);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops with the footer as the last visible row, loadNextPage is
                // requested. The cast relies on the LinearLayoutManager set in onFilter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition()) == footLoadView) {
                        presenter.loadNextPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView needs the layout in place to find its views, and initData
        // needs the refreshLayout that initView looks up.
        setLayout(R.layout.wpl_messagehistory_activity);
        initView();
        initData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK resets the paging and shows the empty-history status
        // whatever the list holds.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.resetPaging();
            if (headerFooterWrapper != null) {
                headerFooterWrapper.notifyDataSetChanged();
            }
            pageControl.getStatusPage().showStatus(R.mipmap.img_data_empty_bg, getContext().getString(R.string.msg_no_history));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onNbRight(View v, int index) {
        // Only the first right navigation icon, the one set up in initView, is handled.
        if (index == 0) {
            presenter.openMessageSettings();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped here only when reloadFirstPage returns false; otherwise it stays
        // on until onFilter stops it.
        if (!presenter.reloadFirstPage()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is switched on before reloading, so every resume starts a first-page reload
        // with visible progress. onRefresh turns the spinner off again if no reload starts.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void onFilter(boolean success, boolean hasMore, List<Map<String, Object>> dataList, int type) {
        // Results that arrive after the activity is gone or finishing are dropped before any view
        // is touched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideLoading();
        if(refreshLayout != null)
            refreshLayout.setRefreshing(false);

        if (recyclerView == null || footLoadView == null) {
            return;
        }
        // When a page fails while items are already listed, the list scrolls back by the footer's
        // height. This moves the view away from the footer, whose visibility when scrolling stops
        // is what triggers loadNextPage.
        if (!success && dataList.size() > 0) {
            if (headerFooterWrapper != null && headerFooterWrapper.getFootersCount() > 0) {
                recyclerView.scrollBy(0, -footLoadView.getHeight());
            }
        }
        // The adapter and wrapper are built only once, from the first result's dataList and type.
        // Later calls only notify the wrapper, so later lists are not handed to the adapter here.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MessageHistoryAdapter(getContext(), dataList, type);
            adapter.setItemclickListener(this);
            adapter.setItemLongclickListener(this);
            headerFooterWrapper = new HeaderAndFooterWrapper(adapter);
            recyclerView.setAdapter(headerFooterWrapper);
        }
        if (headerFooterWrapper != null) {
            // hasMore decides the footer. At most one footer is added, and clearing it when no
            // pages remain also stops the scroll listener from requesting another page.
            if (hasMore) {
                //添加底部状态View
                if (headerFooterWrapper.getFootersCount() <= 0) {
                    headerFooterWrapper.addFootView(footLoadView);
                }
            } else {
                headerFooterWrapper.clearFootViews();
            }
            headerFooterWrapper.notifyDataSetChanged();
        }

        if (dataList.isEmpty()) {
            // Type 1, the unread tab, gets its own empty message; every other type uses the
            // general no-history text.
            if (type == 1) {
                pageControl.getStatusPage().showStatus(R.mipmap.img_data_empty_bg, getContext().getString(R.string.msg_no_unread_history));
            } else {
                pageControl.getStatusPage().showStatus(R.mipmap.img_data_empty_bg, getContext().getString(R.string.msg_no_history));
            }

        } else {
            pageControl.getStatusPage().hideStatus();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int i) {
        if (getActivity().isFinishing()) {
            return;
        }

        presenter.openMessage(i);
    }
}
