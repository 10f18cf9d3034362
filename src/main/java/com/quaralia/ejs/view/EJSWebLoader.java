/*
 * Activity that shows an EJSFragment for an EJSBean received as the "bean" intent extra or
 * restored from saved state. onCreate hides its own title bar, finishes with an error toast when
 * no bean is found, and applies a bottom-slide transition for openStyle 1. It then reuses a
 * restored fragment or adds a new one, and registers a connectivity receiver and an EventBus
 * subscriber. onDestroy unregisters both of them. Back presses, activity and permission results,
 * network changes and mini-program close messages are forwarded to the fragment's
 * EJSPageController. finish notifies that controller before closing with the matching transition.
 */
package com.quaralia.ejs.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.receiver.FrmBroadcastReceiver;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ejs.R;
import com.quaralia.ejs.page.EJSPageController;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EJS页面 </br>
 */
public class EJSWebLoader extends FrmBaseActivity implements FrmBroadcastReceiver.OnReceiveListener {

    /**
     * 访问EJS页面
     * 
     * @param context
     * @param bean
     */
    public static void go(Context context, EJSBean bean) {
        Intent intent = new Intent(context, EJSWebLoader.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    /**
     * 访问EJS页面
     * 
     * @param context
     * @param url
     */
    public static void go(Context context, String url) {
        // Wraps the bare URL in a new EJSBean and opens it through the bean overload.
        EJSWebLoader.go(context, new EJSBean(url));
    }

    /**
     * Kept in saved state by onSaveInstanceState so a recreated activity finds the same page.
     */
    public EJSBean bean;
    public EJSFragment fragment;
    public FrmBroadcastReceiver receiver;

    @Override
    public void finish() {
        // The page receives hide and then destroy events before the activity closes.
        if (fragment != null) {
            EJSPageController wlc = fragment.getWebloaderControl();
            if (wlc != null) {
                wlc.onPageHide();
                wlc.dispatchDestroy();
            }
        }

        finishWithTransition();

    }

    public void initBean(Bundle savedInstanceState) {
        // A saved bean takes priority over the intent extra. If neither has one, the activity
        // toasts and finishes, and callers must still check for a null bean, as onCreate does.
        if (savedInstanceState != null && savedInstanceState.containsKey("bean")) {
            bean = (EJSBean) savedInstanceState.getSerializable("bean");
        }
        else if (getIntent().hasExtra("bean")) {
            bean = (EJSBean) getIntent().getSerializableExtra("bean");
        }

        if (bean == null) {
            toast(getString(R.string.status_data_error));
            finish();
        }
    }

    public void addFragment(int layout) {
        // Always creates a plain EJSFragment through newInstance, not through create, so this path
        // never produces the Epth5 fragment.
        fragment = EJSFragment.newInstance(bean);
        getSupportFragmentManager().beginTransaction().add(layout, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 只保留请求码的低16位
        fragment.getWebloaderControl().onActivityResult(requestCode & 0xffff, resultCode, data);
    }

    /**
     * 界面返回回调
     */
    @Override
    public void onBackPressed() {
        EJSPageController wlc = fragment.getWebloaderControl();
        if (wlc != null) {
            // A page that registered OnClickBack handles the system back key itself; without a
            // controller, the base back handling closes the activity.
            if (wlc.eventDispatcher.hasEvent("OnClickBack")) {
                wlc.eventDispatcher.onClickBack();
            }
            else {
                wlc.navigateBack(false);
            }
        }
        else {
            super.onNbBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageControl.getTitleBar().hide();

        initBean(savedInstanceState);
        if (bean == null) {
            return;
        }
        if (bean != null) {
            if (bean.openStyle == 1) {
                // Bottom-opened pages slide in from the bottom and cannot be closed by a slide
                // gesture.
                overridePendingTransition(R.anim.frm_epth5_slide_in_from_bottom, R.anim.frm_epth5_slide_out_to_bottom);
                pageControl.setSlideCloseEnabled(false);
            }
        }

        // After recreation the fragment manager has already restored the fragment in baseContent,
        // so it is reused instead of a second one being added.
        if (getSupportFragmentManager().findFragmentById(R.id.baseContent) instanceof EJSFragment) {
            fragment = (EJSFragment) getSupportFragmentManager().findFragmentById(R.id.baseContent);
        }
        else {
            addFragment(R.id.baseContent);
        }

        // 注册网络监听广播
        registerNetworkReceiver();
        EventBus.getDefault().register(this);
    }

    /**
     * 小程序关闭（MiniH5Api.navigateBack，12289）时把 extraData 交给用 navigateTo 打开它的页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        // The message is dropped while the fragment or its controller is missing.
        if (msg.type == 12289 && fragment != null && fragment.getWebloaderControl() != null) {
            fragment.getWebloaderControl().eventDispatcher.onMiniH5Close(msg.data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
        // 停止广播监听
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Unlike the fragment's own handler, every request code is forwarded to the controller,
        // after the superclass has handled it.
        fragment.getWebloaderControl().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("bean")) {
            bean = (EJSBean) savedInstanceState.getSerializable("bean");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writing the bean only when it is present lets initBean and onRestoreInstanceState rely
        // on containsKey("bean").
        if (bean != null) {
            outState.putSerializable("bean", bean);
        }
        super.onSaveInstanceState(outState);
    }

    public void finishWithTransition() {
        super.finish();

        boolean hasAnim = false;
        // The bottom-slide exit is used for openStyle 1, for URLs that Epth5UriBean.parse accepts,
        // or once the controller reports isLoaded. An openStyle 0 page with an ordinary URL that
        // never loaded keeps the default transition.
        if (bean != null) {
            if (Epth5UriBean.parse(bean.pageUrl) != null) {
                hasAnim = true;
            }
            else if (fragment != null && fragment.getWebloaderControl() != null) {
                if (fragment.getWebloaderControl().isLoaded) {
                    hasAnim = true;
                }
            }
            if (bean.openStyle == 1 || hasAnim) {
                overridePendingTransition(R.anim.frm_epth5_slide_in_from_bottom,
                        R.anim.frm_epth5_slide_out_to_bottom);
            }
        }
    }

    public void registerNetworkReceiver() {
        // Creating the receiver only once keeps repeated calls from registering a second listener.
        if (receiver == null) {
            receiver = new FrmBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 接收网络状态的广播，通知JS网络变化
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (fragment == null) {
                return;
            }
            EJSPageController wlc = fragment.getWebloaderControl();
            if (wlc == null) {
                return;
            }
            // The network type is looked up and sent only to pages that registered OnNetChanged,
            // and only for connectivity broadcasts that arrive while a fragment and controller
            // exist.
            if (wlc.eventDispatcher.hasEvent("OnNetChanged")) {
                Map<String, Object> param = new HashMap<>();
                param.put("netWorkType", DeviceUtil.getNetworkType(context));
                wlc.eventDispatcher.onNetChanged(param);
            }
        }
    }
}
