/*
 * Adapts the main contact screen to an offline directory with two tab pages, a search button and a
 * sync button in the navigation bar. The sync buttons, the startup prompt and the search launch
 * all work through the shared navigation bar and a plugin service call. If no last-sync time is
 * cached, the user must either sync now or leave the screen. A successful sync posts a
 * MessageEvent of type 16641, which OfflineContactTabFragment pages listen for to reload.
 */
package com.quaralia.app.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.quaralia.app.adapter.MainContactPagerAdapter;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OfflineContactFragment extends MainContactFragment {

    @Override
    public void initView() {
        findViewById(R.id.tv_recent).setVisibility(View.GONE);
        setTitle(getString(R.string.offline_contact_title));
        // Image index 0 is search and index 1 is sync, matching the index checks in onNbRight.
        getNbViewHolder().rightImages[0].setImageResource(com.quaralia.baidumap.R.mipmap.img_search_nav_btn);
        getNbViewHolder().rightImages[0].setVisibility(View.VISIBLE);
        getNbViewHolder().rightImages[1].setImageResource(R.mipmap.img_sync_nav_btn);
        getNbViewHolder().rightImages[1].setVisibility(View.VISIBLE);
        // The page index, the tab text tag and the fragment type all line up: 0 for the
        // organization and 1 for the user's own unit.
        fragments.add(OfflineContactTabFragment.newInstance(0));
        fragments.add(OfflineContactTabFragment.newInstance(1));
        llSlide.setWeightSum(2);
        // Each of the two tab indicators takes half the screen, for example 540 pixels on a
        // 1080-pixel screen.
        slideWidth = DeviceUtil.getScreenWidth(getContext()) / 2;
        tvOrg.setTag(0);
        tvMyOU.setTag(1);
        tvOrg.setOnClickListener(this);
        tvMyOU.setOnClickListener(this);
        pagerContainer.addOnPageChangeListener(this);
        // With two pages this keeps one page off screen, so both tab fragments stay alive.
        pagerContainer.setOffscreenPageLimit(fragments.size() - 1);
        pagerAdapter = new MainContactPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        pagerContainer.setAdapter(pagerAdapter);
        pagerContainer.setCurrentItem(0, false);
        // Confirming runs a sync. Declining finishes the hosting activity, so the offline
        // directory is never shown unsynced.
        if (TextUtils.isEmpty(CacheUtil.get("key_lastSynTime"))) {
            DialogUtil.showDialog(pageControl.getContext(), pageControl.getContext().getString(com.quaralia.baidumap.R.string.prompt), pageControl.getContext().getString(R.string.offline_org_syn_now), true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    syncOrganization();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    pageControl.getActivity().finish();
                }
            });
        }
    }

    public void syncOrganization() {
        pageControl.showLoading(getString(R.string.org_issyning));
        Map<String, String> params = new HashMap<>();
        params.put("method", "synOrganization");
        // Requests a full organization sync from the contact provider through PluginManager.
        params.put("issynall", "1");
        PluginManager.getInstance().callService(pageControl.getContext(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                hideLoading();
                toast(pageControl.getActivity().getString(R.string.org_syn_success));
                // Tells the tab pages to reload their data from the freshly synced store.
                EventBus.getDefault().post(new MessageEvent(16641));
            }

            @Override
            public void onFailure(int errorCode, @Nullable String errorMess, @Nullable JsonObject errorData) {
                hideLoading();
                // The server's message is shown when present; otherwise a generic failure text is
                // shown.
                toast((TextUtils.isEmpty(errorMess)) ? pageControl.getActivity().getString(R.string.org_syn_fail) : errorMess);
            }
        });
    }

    @Override
    public void onNbRight(View v, int index) {
        if (index == 0) {
            SearchActivity.go(getActivity(), false, 1);
        } else if (index == 1) {
            syncOrganization();
        }
    }
}
