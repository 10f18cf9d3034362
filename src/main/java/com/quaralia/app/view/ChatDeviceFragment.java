/*
 * Shows the contact-us device choice. Tapping the computer entry opens a chat page through
 * whichever chat module the configuration enables, passing the signed-in user's sequence id and
 * display name. Success needs no handling here, and a failure is shown as a toast.
 */
package com.quaralia.app.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系我们：  设备终端选择
 */

public class ChatDeviceFragment extends FrmBaseFragment {

    /**
     * Stores pageStyle -1 in the arguments before the fragment is attached.
     */
    public static ChatDeviceFragment newInstance() {
        ChatDeviceFragment fragment = new ChatDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageStyle", -1);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 点击选择电脑接入
     */
    @OnClick(R.id.ll_computer)
    public void clickComputer() {
        String imType = "";
        // "qim" is used when that module is enabled; otherwise the call goes to "ccim".
        if (AppConfig.getInstance().isModuleEnabled("qim")) {
            imType = "qim";
        } else {
            imType = "ccim";
        }
        Map<String, String> param = new HashMap<>();
        param.put("method", "goChatting");
        param.put("sequenceid", AppConfig.getInstance().getUserInfo().optString
                ("sequenceid"));
        param.put("name", AppConfig.getInstance().getUserInfo().optString
                ("displayname"));
        param.put("usertype", "7");

        PluginManager.getInstance().invokeModule(getContext(), imType, "provider", "openNewPage", param, new
                ResponseCallback<JsonObject>() {

            // Nothing to do on success; the opened page takes over.
            @Override
            public void onResponse(JsonObject response) {
            }

            @Override
            public void onFailure(int errorCode, @Nullable String errorMessage, @Nullable JsonObject errorData) {
                toast(errorMessage);
            }
        });
    }

    /**
     * Called from onActivityCreated once the layout is set, to show the watermark over the page.
     */
    public void initView() {
        pageControl.showWaterMark();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is set before initView so that pageControl.showWaterMark runs on an inflated view.
        setLayout(R.layout.wpl_chatdevice_fragment);
        initView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
    }

}
