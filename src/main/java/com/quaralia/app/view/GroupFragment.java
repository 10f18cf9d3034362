/*
 * Shows two tabs, my groups (tag 0) and public groups (tag 1), in one ExpandableListView, with a
 * GroupPresenter created in onActivityCreated driving the data through the PageListView methods.
 * Clicks and pull-to-refresh go to the presenter, and showMyGroups and showPublicGroups swap which
 * adapter the list uses. The refresh spinner doubles as a busy flag: while it spins, tab, create,
 * child and long-press clicks are ignored. Pull-to-refresh is enabled only while the list is
 * scrolled to its top.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.quaralia.app.adapter.GroupListAdapter;
import com.quaralia.app.contact.PageListView;
import com.quaralia.app.contact.SelectView;
import com.quaralia.app.presenter.GroupPresenter;
import com.quaralia.baidumap.R;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.PageControlStatus;
import com.quaralia.ui.widget.DrawableText;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;
import java.util.Map;

public class GroupFragment extends FrmBaseFragment implements PageListView, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener,
        AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

    /**
     * Each adapter is built on its tab's first show and reused on later ones.
     */
    private GroupListAdapter myGroupAdapter;
    private GroupListAdapter publicGroupAdapter;
    private SelectView presenter;
    /**
     * Half the screen width, set in initView; the indicator moves one such step per tab.
     */
    private int slideDistance;

    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.elv)
    ExpandableListView elv;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.quaralia.epointhandwrite.R.id.view_slide)
    View viewSlide;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_my)
    TextView tvMy;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_public)
    TextView tvPublic;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.ll_create)
    View llCreate;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_create)
    DrawableText tvCreate;

    @Override
    public void onTabChanged(int pre, int now) {
        if (pre == now) {
            return;
        }
        // Moves by slideDistance times the tab difference, so 0 to 1 slides right by half the
        // screen and 1 to 0 slides back.
        ViewPropertyAnimator.animate(viewSlide).setDuration(100).translationXBy(slideDistance * (now - pre))
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Both tabs are disabled while the indicator slides and re-enabled on end
                        // or cancel, so a cancelled slide does not leave them dead.
                        tvMy.setEnabled(false);
                        tvPublic.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tvMy.setEnabled(true);
                        tvPublic.setEnabled(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        tvMy.setEnabled(true);
                        tvPublic.setEnabled(true);
                    }
                });

        int grey = ContextCompat.getColor(pageControl.getContext(), R.color.text_grey);
        int blue = ContextCompat.getColor(pageControl.getContext(), R.color.text_blue);
        // Both titles are reset to grey and the current one made blue; a tab value other than 0 or
        // 1 leaves both grey.
        tvMy.setTextColor(grey);
        tvPublic.setTextColor(grey);

        switch (now) {
            case 1:
                swipeRefreshLayout.setEnabled(true);
                tvPublic.setTextColor(blue);
                break;
            case 0:
                swipeRefreshLayout.setEnabled(true);
                tvMy.setTextColor(blue);
                break;
        }
    }

    @Override
    public void showPublicGroups(@NonNull List<Map<String, String>> groups, @NonNull List<List<Map<String, String>>> children) {
        // Long presses are switched off on the public list and restored in showMyGroups.
        elv.setOnItemLongClickListener(null);
        if (publicGroupAdapter == null) {
            publicGroupAdapter = new GroupListAdapter(getContext(), groups, children, true);
            elv.setAdapter(publicGroupAdapter);
        } else {
            // The adapter is reset only when the other tab's adapter is in place; on later calls
            // the groups and children arguments are not used, only notifyDataSetChanged on the
            // existing adapter.
            if (elv.getAdapter() != publicGroupAdapter) {
                elv.setAdapter(publicGroupAdapter);
            }
            publicGroupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMyGroups(@NonNull List<Map<String, String>> groups, @NonNull List<List<Map<String, String>>> children) {
        elv.setOnItemLongClickListener(this);
        if (myGroupAdapter == null) {
            myGroupAdapter = new GroupListAdapter(getContext(), groups, children, false);
            elv.setAdapter(myGroupAdapter);
        } else {
            if (elv.getAdapter() != myGroupAdapter) {
                elv.setAdapter(myGroupAdapter);
            }
            myGroupAdapter.notifyDataSetChanged();
        }
    }

    public void initView() {
        slideDistance = DeviceUtil.getScreenWidth(getContext()) / 2;

        // The tags let onClick tell the two tabs apart; tvCreate has no tag and is handled before
        // the tag is read.
        tvMy.setTag(0);
        tvPublic.setTag(1);
        tvCreate.setClickAnimation(true);
        elv.setOnChildClickListener(this);
        elv.setOnScrollListener(this);
        tvMy.setOnClickListener(this);
        tvPublic.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        FrameLayout frameLayout = (FrameLayout) findViewById(com.quaralia.workplatform.dld.shanghai.R.id.fl_status);
        // The status page is placed in fl_status over elv.
        PageControlStatus status = new PageControlStatus(pageControl, frameLayout, elv);
        pageControl.setStatusPage(status);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView uses views of this layout, so it runs after setLayout.
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_group_fragment);
        initView();

        // The spinner is on from the first load, which blocks clicks until stopRefreshing clears
        // it.
        swipeRefreshLayout.setRefreshing(true);
        presenter = new GroupPresenter(pageControl, this);
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results reach the presenter.
            presenter.handleResult(requestCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (swipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (v == tvCreate) {
            presenter.showCreateGroupDialog();
        } else {
            if (!(v.getTag() instanceof Integer)) {
                return;
            }
            int checked = (Integer) v.getTag();
            // A reload is requested only the first time the public tab is opened, when its adapter
            // does not yet exist; later public taps and every my-groups tap pass false.
            boolean refresh = (checked == 1 && publicGroupAdapter == null);
            if (refresh) {
                swipeRefreshLayout.setRefreshing(true);
            }
            // The create bar is shown only on the my-groups tab.
            llCreate.setVisibility(checked == 0 ? View.VISIBLE : View.GONE);
            presenter.selectTab(checked, refresh);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        if (!swipeRefreshLayout.isRefreshing()) {
            presenter.onMemberClick(groupPosition, childPosition);
        }
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!swipeRefreshLayout.isRefreshing()) {
            // Each row view must carry its group and child positions as Integer tags tag1 and
            // tag2; a missing tag fails when it is unboxed.
            int groupPosition = (Integer) view.getTag(R.id.tag1);
            int childPosition = (Integer) view.getTag(R.id.tag2);
            presenter.showGroupActions(groupPosition, childPosition);
        }
        // Always true, so a long press is consumed even while refreshing.
        return true;
    }

    @Override
    public void onRefresh() {
        presenter.reload();
    }

    @Override
    public void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        View firstView = view.getChildAt(firstVisibleItem);
        // Enabled only when the first item is row 0 with its top at 0, or no row exists yet, so a
        // pull-down refreshes only at the top and elsewhere scrolls the list.
        if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
