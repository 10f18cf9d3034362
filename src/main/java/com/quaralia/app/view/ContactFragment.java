/*
 * Shows the organization tree and recent contacts. A horizontal RecyclerView holds parent units as
 * a breadcrumb, and a vertical one holds either the current unit's sub-units and users or the
 * recent contacts. onActivityCreated sets the layout, registers with EventBus and starts
 * OrgUserListPresenter, which calls back through showOu, showParentOus, showRecentContacts and
 * stopRefreshing. Taps open a unit through presenter.openOu, with the refresh spinner doubling as
 * a busy flag, or open ContactDetailActivity for a user. EventBus messages trigger reloads.
 */
package com.quaralia.app.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.quaralia.app.adapter.OuAndUserAdapter;
import com.quaralia.app.adapter.ParentOuAdapter;
import com.quaralia.app.contact.PagedListView;
import com.quaralia.app.contact.SubmitView;
import com.quaralia.app.presenter.EventCodes;
import com.quaralia.app.presenter.OrgUserListPresenter;
import com.quaralia.baidumap.R;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.PageControlStatus;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.OnItemLongClickListener;
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录fragment
 */

public class ContactFragment extends FrmBaseFragment implements PagedListView, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initData; every callback and listener here assumes it is set.
     */
    public SubmitView presenter;
    public ParentOuAdapter parentOuAdapter;
    public OuAndUserAdapter ouUserAdapter;
    /**
     * Holds recent contacts, while ouUserAdapter holds the unit listing; both take turns as
     * verticalRv's adapter.
     */
    public OuAndUserAdapter userAdapter;
    @BindView(R.id.rv_parentou)
    RecyclerView orientationRv;
    @BindView(R.id.rv_list)
    RecyclerView verticalRv;
    @BindView(R.id.seq_line)
    View seqLine;
    /**
     * Not bound by annotation; initView looks it up directly.
     */
    SwipeRefreshLayout refreshLayout;

    /**
     * Makes the first sync event do a full reload and later ones only return to the user's own
     * unit.
     */
    private boolean firstLoad = true;

    /**
     * The color argument is stored under "type", while pageStyle is always white.
     */
    public static ContactFragment newInstance(int color) {
        ContactFragment contactFragment = new ContactFragment();
        Bundle args = new Bundle();
        args.putInt("pageStyle", Color.WHITE);
        args.putInt("type", color);
        contactFragment.setArguments(args);
        return contactFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_contact_fragment);
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Builds an adapter over the given list, makes this fragment its click listener and installs
     * it in verticalRv with a fresh vertical layout manager, so the list shows at once.
     */
    private OuAndUserAdapter createUserAdapter(List<Map<String, String>> ouAndUserList) {
        OuAndUserAdapter outAdapter = new OuAndUserAdapter(getContext().getApplicationContext(), ouAndUserList);
        outAdapter.setItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        verticalRv.setLayoutManager(layoutManager);
        verticalRv.setAdapter(outAdapter);
        return outAdapter;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter parent, View view, int position) {
        // The refresh spinner acts as a lock, so taps during a pending load do not start another
        // openOu.
        if (refreshLayout.isRefreshing()) {
            return;
        }
        // A breadcrumb tap reopens that ancestor unit.
        if (parent == parentOuAdapter) {
            Map<String, String> cbean = parentOuAdapter.getItem(position);
            if (cbean != null) {
                refreshLayout.setRefreshing(true);
                presenter.openOu(cbean);
            }
        } else {
            OuAndUserAdapter ouOrUserAdapter = (OuAndUserAdapter) parent;
            Map<String, String> cbean = ouOrUserAdapter.getItem(position);
            // View type 1 is treated as a user and opens its details; any other type is treated as
            // a unit and opened in place.
            int type = ouOrUserAdapter.getItemViewType(position);
            if (type == 1) {
                ContactDetailActivity.go(getContext(), cbean.get("userguid"));
            } else {
                if (cbean != null) {
                    refreshLayout.setRefreshing(true);
                    presenter.openOu(cbean);
                }
            }
        }
    }

    @Override
    public void showOu(@NonNull List<Map<String, String>> parentOuList, @NonNull List<Map<String, String>> ouAndUserList) {
        showParentOus(parentOuList);
        // The list is read only on the first call. Later calls refresh the existing adapter, which
        // shows whatever its original list now holds.
        if (ouUserAdapter == null) {
            ouUserAdapter = createUserAdapter(ouAndUserList);
        } else {
            // Recent contacts may have replaced the adapter, so the unit adapter is put back
            // first.
            if (verticalRv.getAdapter() != ouUserAdapter) {
                verticalRv.setAdapter(ouUserAdapter);
            }
            ouUserAdapter.notifyDataSetChanged();
            // A newly opened unit starts at the top.
            verticalRv.scrollToPosition(0);
        }
    }

    /**
     * 展示组织机构
     */
    @Override
    public void showParentOus(List<Map<String, String>> parentOuList) {
        // A null or empty list hides both the breadcrumb and its divider line.
        if (parentOuList != null && !parentOuList.isEmpty()) {
            orientationRv.setVisibility(View.VISIBLE);
            seqLine.setVisibility(View.VISIBLE);
            if (parentOuAdapter == null) {
                parentOuAdapter = new ParentOuAdapter(getContext().getApplicationContext(), parentOuList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                parentOuAdapter.setItemclickListener(this);
                orientationRv.setLayoutManager(layoutManager);
                orientationRv.setAdapter(parentOuAdapter);
            } else {
                parentOuAdapter.notifyDataSetChanged();
                // Scrolls to the last breadcrumb entry; with 3 entries that is position 2.
                orientationRv.smoothScrollToPosition(parentOuAdapter.getItemCount() - 1);
            }
        } else {
            orientationRv.setVisibility(View.GONE);
            seqLine.setVisibility(View.GONE);
        }
    }

    public void initData() {
        presenter = new OrgUserListPresenter(pageControl, this);
        presenter.start();
    }

    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);//刷新
        pageControl.showWaterMark();
        refreshLayout.setOnRefreshListener(this);
        verticalRv.addOnScrollListener(new PauseRvScrollListListener());
        FrameLayout fl_status = (FrameLayout) findViewById(com.quaralia.workplatform.dld.shanghai.R.id.fl_status);
        // Status views in fl_status are tied to verticalRv through the page control.
        PageControlStatus pageControlStatus = new PageControlStatus(pageControl, fl_status, verticalRv);
        pageControl.setStatusControl(pageControlStatus);// 绑定状态
        // The spinner is set before loading starts, so taps are ignored until the presenter calls
        // stopRefreshing.
        refreshLayout.setRefreshing(true);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (ouUserAdapter != null) {
            ouUserAdapter = null;
        }
        if (parentOuAdapter != null) {
            parentOuAdapter = null;
        }
        if (userAdapter != null) {
            userAdapter = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        presenter.onDestroy();
    }

    /**
     * 通讯录协同
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msgEvent) {
        // The first event of this code reloads everything and clears firstLoad; each later one
        // resets to the user's own unit.
        if (4098 == msgEvent.type) {
            if (firstLoad) {
                presenter.reload();
                firstLoad = false;
            } else {
                presenter.resetToOwnOu();
            }

        } else if (EventCodes.RECENT_CONTACT_CHANGED == msgEvent.type) {
            // Only the recent list is reloaded for this event.
            presenter.reloadRecentContacts();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until the presenter calls stopRefreshing.
        presenter.reload();//刷新
    }

    @Override
    public void stopRefreshing() {
        // refreshLayout is nulled in onDestroy, so a late call does nothing.
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void showRecentContacts(@NonNull List<Map<String, String>> beans) {
        // Recent contacts have no breadcrumb, so it is hidden.
        orientationRv.setVisibility(View.GONE);
        seqLine.setVisibility(View.GONE);
        if (userAdapter == null) {
            userAdapter = createUserAdapter(beans);
            // Long-press exists only on the recent list; it hands the position to the presenter
            // and is ignored once the activity is finishing.
            userAdapter.setItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public void onItemLongClick(RecyclerView.Adapter parent, View view, int position) {
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    presenter.showContactActions(position);
                }
            });
        } else {
            // The unit listing may have replaced the adapter, so the recent adapter is restored
            // before refreshing.
            if (verticalRv.getAdapter() != userAdapter) {
                verticalRv.setAdapter(userAdapter);
            }
            userAdapter.notifyDataSetChanged();
        }
    }
}
