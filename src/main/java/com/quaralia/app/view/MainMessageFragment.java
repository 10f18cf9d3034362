/*
 * Drives the messages tab: a refreshable list of recent chats and message types, plus two banners,
 * one for the IM connection and one for the desktop login state. A MessageListController, held as
 * the presenter, does the loading and calls back into this fragment through the DataLoader
 * methods. Those callbacks fill the MessageAdapter, stop the refresh spinner, forward tips to the
 * host activity and update the banners. EventBus events on the main thread also drive the banners,
 * and any event type not handled here goes on to the presenter. onActivityCreated must run first,
 * because it builds the views and then creates and starts the presenter, which most other methods
 * use without a null check.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.adapter.MessageAdapter;
import com.quaralia.app.contact.CardView2;
import com.quaralia.app.contact.DataLoader;
import com.quaralia.app.contact.MainPageNavigator;
import com.quaralia.app.device.AppUrls;
import com.quaralia.app.device.ModuleNavigator;
import com.quaralia.app.presenter.MessageListController;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.app.AppConfig;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.SearchBarController;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.OnItemLongClickListener;
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMessageFragment extends FrmBaseFragment implements DataLoader, DataLoader.ValueCallback2, OnItemClickListener, OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(2131427974)
    RecyclerView rvModule;
    @BindView(2131428365)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created on the first applyList and reused after that; redrawList skips the refresh while it
     * is still null.
     */
    private MessageAdapter messageAdapter;
    private SearchBarController controlBar;
    /**
     * Built lazily by the search click or by a scan result, then detached and cleared in
     * onDestroy.
     */
    private ModuleNavigator jsHelper;

    @BindView(2131428057)
    LinearLayout pcState;
    @BindView(2131428059)
    View linePcState;
    @BindView(2131428047)
    LinearLayout llIMState;
    @BindView(2131428049)
    ImageView ivIMState;
    @BindView(2131428054)
    View lineIMState;
    @BindView(2131429202)
    TextView tvIMState;
    @BindView(2131429219)
    TextView tvPcState;
    /**
     * Loaded in initView. showIMLoading starts it on the IM state icon, and showIMError clears it.
     */
    Animation loadingAnimation;
    /**
     * Keys read from both MessageEvent data and the JSON given to showPcLoginState.
     */
    String stateKey = "state";
    String deviceKey = "devicestring";
    String muteKey = "mutmobilenoti";
    /**
     * Set in onActivityCreated after initView; onResult treats a null value as not started yet.
     */
    private CardView2 presenter;

    public static MainMessageFragment newInstance() {
        Bundle args = new Bundle();
        MainMessageFragment fragment = new MainMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_message_fragment);
        EventBus.getDefault().register(this);
        // Views are set up first so that the list and banners are ready before the presenter
        // starts and can call back.
        initView();
        presenter = new MessageListController(pageControl, this);
        presenter.start();
    }

    /**
     * Asks the "ccim" plugin provider to open its desktop logout page. Both the result and any
     * failure are ignored, so nothing on this screen changes here.
     */
    @OnClick(2131428056)
    public void goLogOutPc() {
        Map<String, String> param = new HashMap<>(1);
        param.put("method", "goLogoutPC");
        PluginManager.getInstance().invoke(getContext(), "ccim.provider.openNewPage", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {

            }

            @Override
            public void onFailure(int ec, @Nullable String em, @Nullable JsonObject data) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns a "resultData" string, which is passed unchanged as "usersjson"
        // to the "qim" provider's goCreaterRoom method. Only a failure is reported, as a toast.
        // Both branches need RESULT_OK and read extras from data, which must then be non-null.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String resultSting = data.getStringExtra("resultData");
            Map<String, String> param = new HashMap<>(2);
            param.put("method", "goCreaterRoom");
            param.put("usersjson", resultSting);
            PluginManager.getInstance().invoke(getContext(), "qim.provider.openNewPage", param, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {

                }

                @Override
                public void onFailure(int ec, @Nullable String em, @Nullable JsonObject data) {
                    toast(getString(R.string.org_im_create_fail));
                }
            });
        } else if (requestCode == ScanCaptureActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The scanned text goes to the module navigator, which is created here if the search
            // bar has not created it yet.
            String scanResult = data.getStringExtra(ScanCaptureActivity.SCAN_RESULT);
            if (jsHelper == null) {
                jsHelper = new ModuleNavigator(pageControl);
            }
            jsHelper.handleQrResult(scanResult);
        }
    }

    public void initView() {
        // The standard navigation bar is hidden and replaced by the search bar controller.
        pageControl.getNbBar().hide();
        controlBar = new SearchBarController(pageControl);
        controlBar.showSearchLayout();
        controlBar.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchStrategyUrl = CacheUtil.getString(AppUrls.fullTextSearchUrlKey);
                // Falls back to native search unless the URL is non-empty and starts with "http:"
                // or "https:".
                if (TextUtils.isEmpty(searchStrategyUrl) || !(searchStrategyUrl.startsWith("http:") || searchStrategyUrl.startsWith("https:"))) {
                    // The second argument is true only when the clear button was the tapped view.
                    SearchActivity.go(getActivity(), v == controlBar.clearButton);
                    return;
                }
                if (jsHelper == null) {
                    jsHelper = new ModuleNavigator(pageControl);
                }
                // Appends the speech flag after "&": 1 for the clear button, 0 for any other
                // tapped view. The second argument to openUrl is always true here.
                jsHelper.openUrl(searchStrategyUrl + "&ejs_show_speech=" + (v == controlBar.clearButton ? 1 : 0), true);
            }
        });
        setTitle(getString(R.string.tab_message));
        swipeRefreshLayout.setOnRefreshListener(this);
        rvModule.setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
        rvModule.setHasFixedSize(true);
        ((SimpleItemAnimator) rvModule.getItemAnimator()).setSupportsChangeAnimations(false);
        rvModule.addOnScrollListener(new PauseRvScrollListListener());
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), com.quaralia.baidumap.R.anim.frm_loading_animation);
    }

    /**
     * Callbacks arriving before presenter is assigned are dropped. Otherwise json is passed to the
     * host activity's setTips, but only when the host implements MainPageNavigator.
     */
    @Override
    public void onResult(Object json) {
        if (presenter == null) {
            return;
        }
        if (getActivity() instanceof MainPageNavigator) {
            ((MainPageNavigator) getActivity()).setTips(this, json);
        }
    }

    @Override
    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onImLoginFailed() {
        showIMError();
    }

    /**
     * Hides the IM banner and asks for the desktop login state, which returns through
     * showPcLoginState.
     */
    @Override
    public void onImLoginSucceeded() {
        hideIMState();
        presenter.loadPcLoginState();
    }

    /**
     * Undoes what showIMLoading set on the icon, the spinner animation and the gray filter, then
     * shows the error image and text.
     */
    public void showIMError() {
        ivIMState.clearAnimation();
        ivIMState.setImageResource(R.mipmap.img_im_status_error);
        ivIMState.clearColorFilter();
        tvIMState.setText(com.quaralia.workplatform.dld.shanghai.R.string.ccim_login_error);
        llIMState.setVisibility(View.VISIBLE);
        lineIMState.setVisibility(View.VISIBLE);
    }

    /**
     * Only "mac" and "web" are recapitalized; other device strings are shown as given. The three
     * parts are joined with single spaces, so an empty mute leaves a trailing space: device "web",
     * state text S and mute "" give "Web S ".
     */
    public void showPcState(String device, String stateText, String mute) {
        if ("mac".equals(device)) {
            device = "Mac";
        } else if ("web".equals(device)) {
            device = "Web";
        }
        tvPcState.setText(device + " " + stateText + " " + mute);
        pcState.setVisibility(View.VISIBLE);
        linePcState.setVisibility(View.VISIBLE);
    }

    public void hideIMState() {
        llIMState.setVisibility(View.GONE);
        lineIMState.setVisibility(View.GONE);
    }

    public void hidePcState() {
        pcState.setVisibility(View.GONE);
        linePcState.setVisibility(View.GONE);
    }

    public void showIMLoading() {
        ivIMState.startAnimation(loadingAnimation);
        ivIMState.setImageResource(com.quaralia.baidumap.R.mipmap.img_loading_footer);
        ivIMState.setColorFilter(Color.GRAY);
        tvIMState.setText(com.quaralia.workplatform.dld.shanghai.R.string.ccim_relogin);
        llIMState.setVisibility(View.VISIBLE);
        lineIMState.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading banner at once. It stays in that state until onImLoginSucceeded,
     * onImLoginFailed, or event 3002 or 3003 changes it.
     */
    @OnClick(2131428051)
    public void reLoginIM() {
        showIMLoading();
        presenter.reloginIm();
    }

    /**
     * Type 4097 is checked before the switch and then also reaches the default branch, so the
     * presenter receives it as well. Types 3001 to 3003 stop here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        if (msg.type == 4097) {
            if (msg.data != null) {
                if (msg.data.get("fragment") == this) {
                    pageControl.setStatusBarDarkText(true);
                }
            }
        }
        switch (msg.type) {
            case 3001: //pc在线状态广播
                // String.valueOf lets both an Integer 1 and the text "1" count as logged in. When
                // the state is "1", the device and mute entries must be present, since both are
                // read with toString. A mute value of "0" adds the notify suffix; anything else
                // adds nothing. A null data map hides the banner.
                if (msg.data != null && TextUtils.equals(String.valueOf(msg.data.get(stateKey)), "1")) {
                    showPcState(msg.data.get(deviceKey).toString(), getString(com.quaralia.workplatform.dld.shanghai.R.string.ccim_login_pc), "0".equals(msg.data.get(muteKey).toString()) ? "," + getString(com.quaralia.workplatform.dld.shanghai.R.string.ccim_mobile_notify) : "");
                } else {
                    hidePcState();
                }
                break;
            case 3002: //IM连接成功
                hideIMState();
                break;
            case 3003: //IM连接不上
                showIMError();
                break;
            default:
                presenter.onMessageEvent(msg);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every right navigation button opens the add menu; the tag is not checked.
     */
    @Override
    public void onNbRight(View v, int tag) {
        super.onNbRight(v, tag);
        presenter.showAddMenu();
    }

    /**
     * Ignores taps while the activity is finishing. The row is looked up by the raw adapter
     * position. The position is then remapped around the unread count, which applyList also gives
     * the adapter as its line position. With an unread count of 3, position 3 becomes 0, position
     * 5 becomes 5 - 3 - 1 = 1, and position 2 stays 2. Rows with an "imtype" key open as chats,
     * all others as message types.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        if (getActivity().isFinishing()) {
            return;
        }
        int headerNum = presenter.getUnreadCount();
        Map<String, Object> department = messageAdapter.getItem(position);
        position = position == headerNum ? 0 : position;
        position = position > headerNum ? position - headerNum - 1 : position;
        if (department.containsKey("imtype")) {
            presenter.openChat(position, department);
        } else {
            presenter.openMessageType(position, department);
        }
    }

    /**
     * Uses the same remapping and "imtype" test as onItemClick, but opens menus instead of pages.
     */
    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View v, int position) {
        if (getActivity().isFinishing()) {
            return;
        }
        int headerNum = presenter.getUnreadCount();
        Map<String, Object> department = messageAdapter.getItem(position);
        position = position == headerNum ? 0 : position;
        position = position > headerNum ? position - headerNum - 1 : position;
        if (department.containsKey("imtype")) {
            presenter.showChatMenu(position, department);
        } else {
            presenter.showTypeMenu(position, department);
        }
    }

    /**
     * Hides the loading view and the refresh spinner first. The first call builds the adapter on
     * the application context and wires both click listeners. Later calls keep that adapter and
     * only replace the line position and data before a full redraw.
     */
    @Override
    public void applyList(List<Map<String, Object>> list) {
        hideLoading();
        stopRefreshing();
        int line = presenter.getUnreadCount();
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(getContext().getApplicationContext(), list, line);
            messageAdapter.setItemclickListener(this);
            messageAdapter.setItemLongclickListener(this);
            rvModule.setAdapter(messageAdapter);
        } else {
            messageAdapter.setLinePosition(line);
            messageAdapter.setData(list);
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The JSON must carry the state, device and mute keys as strings. Only a state of exactly "1"
     * shows the banner, and a mute of "0" adds the notify suffix, as in onReceiveMsg.
     */
    @Override
    public void showPcLoginState(JsonObject jsonObject) {
        String stateText = getString(com.quaralia.workplatform.dld.shanghai.R.string.ccim_login_pc);
        String state = jsonObject.get(stateKey).getAsString();
        String device = jsonObject.get(deviceKey).getAsString();
        String mute = jsonObject.get(muteKey).getAsString().equals("0") ? "," + getString(com.quaralia.workplatform.dld.shanghai.R.string.ccim_mobile_notify) : "";
        if (state.equals("1")) {
            showPcState(device, stateText, mute);
        } else {
            hidePcState();
        }
    }

    /**
     * Detaches the module navigator before clearing it, and runs the presenter's onDestroy last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        controlBar = null;
        if (jsHelper != null) {
            jsHelper.detach();
            jsHelper = null;
        }
        if (messageAdapter != null) {
            messageAdapter = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void redrawList() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }

    /**
     * On every resume with a logged-in user, the recent chats and the desktop login state are
     * reloaded. Without a login, nothing is requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.getInstance().isLoggedIn()) {
            presenter.refreshRecentChats();
            presenter.loadPcLoginState();
        }
    }
}
