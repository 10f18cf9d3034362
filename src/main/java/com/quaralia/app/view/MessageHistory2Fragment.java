package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.presenter.MessageItemPresenter;
import com.quaralia.core.receiver.MessageEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Variant of the history list that uses MessageItemPresenter and listens on the default EventBus
 * while its view exists.
 */
public class MessageHistory2Fragment extends MessageHistoryFragment {

    public static MessageHistory2Fragment newInstance(int type, String typename, String typeid) {
        MessageHistory2Fragment messageHistoryFragment = new MessageHistory2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("typename", typename);
        bundle.putString("typeid", typeid);
        messageHistoryFragment.setArguments(bundle);
        return messageHistoryFragment;
    }

    @Override
    public void initData() {
        refreshLayout.setRefreshing(true);
        // Replaces the parent's MessageListPresenter; the parent's onActivityCreated calls this
        // after initView, so refreshLayout is already set.
        presenter = new MessageItemPresenter(pageControl, this);
        presenter.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView; keep the pair matched, as EventBus
        // rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        pageControl.getNbBar().hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Only events with code 16640 are handled. Page 1 is set only when the data holds
        // "init" with string form "1", but loadNextPage runs for every matching event, even with
        // null data.
        if (16640 == event.type) {
            Map<String, Object> map = event.data;
            if (map != null) {
                if (TextUtils.equals("1", String.valueOf(map.get("init")))) {
                    presenter.setPageIndex(1);
                }
            }
            presenter.loadNextPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume runs the parent's refresh first; page 1 is then set and loaded again
        // on every resume.
        presenter.setPageIndex(1);
        presenter.loadNextPage();
    }
}
