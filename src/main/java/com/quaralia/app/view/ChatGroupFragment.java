/*
 * Shows chat groups in a pull-to-refresh expandable list and keeps it in step with EventBus
 * messages. onActivityCreated sets the layout, registers for events, wires listeners in initView,
 * starts the spinner and then starts a ChatGroupPresenterImpl, handing it this fragment as the
 * RefreshListView whose showList and stopRefreshing update the screen. Incoming events and taps
 * are turned into presenter calls to remove, upsert, reload or open a chat. The event subscription
 * runs from onActivityCreated to onDestroyView, while the presenter is torn down in onDestroy.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.quaralia.app.adapter.GroupExpandableAdapter;
import com.quaralia.app.contact.DetailView;
import com.quaralia.app.contact.RefreshListView;
import com.quaralia.app.presenter.ChatGroupPresenterImpl;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.PageControlStatus;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天页活动中组列表页
 */
public class ChatGroupFragment extends FrmBaseFragment implements RefreshListView, SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.elv)
    ExpandableListView elv;
    @BindView(R.id.fl_status)
    FrameLayout flStatus;
    /**
     * Typed as DetailView and created in onActivityCreated, so the click, refresh and event
     * handlers that use it rely on that method having run.
     */
    private DetailView presenter;
    private GroupExpandableAdapter adapter;

    /**
     * Factory for the fragment; options passed through setArguments survive the system recreating
     * the fragment, which constructor parameters would not.
     */
    public static ChatGroupFragment newInstance() {
        ChatGroupFragment fragment = new ChatGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageStyle", -1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showList(@NonNull List<Map<String, String>> group, List<List<Map<String, String>>> child) {
        // The first call builds the adapter from the given lists and attaches it when the list
        // exists; later calls keep that adapter, attach it again only if the list holds a
        // different one, and just notify it of a change.
        if (adapter == null) {
            adapter = new GroupExpandableAdapter(getContext(), group, child);
            if (elv != null) {
                elv.setAdapter(adapter);
            }
        } else {
            if (elv.getExpandableListAdapter() != adapter) {
                elv.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Makes this fragment the list's child-click and scroll listener and the refresh listener,
     * then gives pageControl a status page built over flStatus and elv.
     */
    public void initView() {
        pageControl.showWaterMark();
        elv.setOnChildClickListener(this);
        elv.setOnScrollListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        PageControlStatus st = new PageControlStatus(pageControl, flStatus, elv);
        pageControl.setStatusPage(st);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_chatgroup_fragment);
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        initView();
        // The spinner stays visible until stopRefreshing clears it.
        swipeRefreshLayout.setRefreshing(true);
        // Created only after initView, so views and listeners are ready before start() begins
        // loading.
        presenter = new ChatGroupPresenterImpl(pageControl, this);
        presenter.start();
    }

    /**
     * Taps during a refresh do not open a chat. Returning false in both cases leaves the
     * list's own child-click handling in place.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (swipeRefreshLayout.isRefreshing()) {
            return false;
        }
        presenter.openChat(groupPosition, childPosition);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
        // The EventBus subscription was already dropped in onDestroyView, so no event can reach
        // the presenter after this call.
        presenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the list and presenter are touched directly. Types 8194 and
     * 8195 remove a group by data id plus an optional type that defaults to an empty string; 8196,
     * 8197 and 8198 upsert the map under info and skip the event when info is absent or not a Map,
     * as instanceof is false for null; 8448 reloads only for action com.qim.im.getAllGroupsDone.
     * Example: type 8195 with id 42 and no type calls removeGroup("42", ""). Other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        String id;
        String type;
        Map<String, String> info;
        if ((8194 == msg.type || 8195 == msg.type)) {
            id = msg.data.get("id").toString();
            type = "";
            if (msg.data.containsKey("type")) {
                type = msg.data.get("type").toString();
            }
            presenter.removeGroup(id, type);
        } else if (8197 == msg.type || 8198 == msg.type) {
            if (msg.data.get("info") instanceof Map) {
                // Only the outer Map type is tested, so its values are taken to be strings without
                // a check.
                info = (Map<String, String>) msg.data.get("info");
                presenter.upsertGroup(info);
            }
        } else if (8196 == msg.type) {
            if (msg.data.get("info") instanceof Map) {
                info = (Map<String, String>) msg.data.get("info");
                presenter.upsertGroup(info);
            }
        } else if (8448 == msg.type) {
            id = "";
            if (msg.data.get("action") != null) {
                id = msg.data.get("action").toString();
            }
            if ("com.qim.im.getAllGroupsDone".equals(id)) {
                presenter.reload();
            }
        }
    }

    /**
     * SwipeRefreshLayout shows its spinner before calling here; it stays up until stopRefreshing.
     */
    @Override
    public void onRefresh() {
        //下拉刷新数据
        presenter.reload();
    }

    /**
     * Required by OnScrollListener; scroll state changes need no handling.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Refresh is enabled only when the first visible position is 0 and the looked-up child is
        // absent or has its top at 0; anywhere else the gesture is disabled so a downward drag
        // scrolls the list.
        View firstVisibleItemView = view.getChildAt(firstVisibleItem);
        if (firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0))
            swipeRefreshLayout.setEnabled(true);
        else
            swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void stopRefreshing() {
        // Ends the spinner whether it was started in onActivityCreated or by a pull.
        swipeRefreshLayout.setRefreshing(false);
    }
}
