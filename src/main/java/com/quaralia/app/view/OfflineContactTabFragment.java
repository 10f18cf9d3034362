/*
 * Shows one tab page of the offline contact directory, built for either type 0 or type 1 through
 * newInstance with pageStyle set to -1. Tapping an entry in the parent-unit adapter or a unit row
 * opens that unit through the presenter and shows the refresh spinner. Tapping a person row opens
 * their detail page. The page loads as soon as its data is initialised and reloads whenever a
 * MessageEvent of type 16641 arrives on the main thread.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.adapter.OuAndUserAdapter;
import com.quaralia.app.presenter.SearchHistoryPresenter;
import com.quaralia.core.receiver.MessageEvent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineContactTabFragment extends ContactFragment {
    public static OfflineContactTabFragment newInstance(int type) {
        OfflineContactTabFragment fg = new OfflineContactTabFragment();
        Bundle args = new Bundle();
        args.putInt("pageStyle", -1);
        args.putInt("type", type);
        fg.setArguments(args);
        return fg;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Taps are ignored while a load runs, so two openOu calls never overlap.
        if (refreshLayout.isRefreshing()) {
            return;
        }
        // This is a tap on the parent-unit adapter, which navigates back up to that unit.
        if (adapter == parentOuAdapter) {
            Map<String, String> itemValue = parentOuAdapter.getItem(position);
            if (itemValue != null) {
                refreshLayout.setRefreshing(true);
                presenter.openOu(itemValue);
            }
        } else {
            Map<String, String> data = ((OuAndUserAdapter) adapter).getItem(position);
            int itemViewType = adapter.getItemViewType(position);
            // View type 1 marks a person, whose detail is opened by userguid. Any other type is
            // treated as a unit to open.
            if (itemViewType == 1) {
                ContactDetailActivity.go(getContext(), data.get("userguid"), null, 1);
            } else {
                if (data != null) {
                    refreshLayout.setRefreshing(true);
                    presenter.openOu(data);
                }
            }
        }
    }

    @Override
    public void initData() {
        presenter = new SearchHistoryPresenter(pageControl, this);
        // The presenter is started before its first reload.
        presenter.start();
        presenter.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOffLineMsg(MessageEvent event) {
        // The event type that OfflineContactFragment posts after a successful sync.
        if (16641 == event.type) {
            presenter.reload();
        }
    }
}
