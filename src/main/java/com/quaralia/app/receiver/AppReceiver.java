/*
 * Reacts to two broadcasts. On a phone state change it registers the contact plugin and, if the
 * cached incoming-call setting is "1", passes the current call state and incoming number to a
 * lazily created CallStatePresenter. After boot, when the push module is enabled, it registers the
 * push plugin and asks it to register for push again.
 */
package com.quaralia.app.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quaralia.app.presenter.CallStatePresenter;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.cache.CacheKeys;
import com.quaralia.core.receiver.FrmBroadcastReceiver;
import com.quaralia.core.app.AppConfig;
import com.quaralia.plugin.PluginProvider;
import com.quaralia.plugin.manager.PluginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * app回调广播接收器
 */
public class AppReceiver extends FrmBroadcastReceiver {

    private CallStatePresenter presenter;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), TelephonyManager.ACTION_PHONE_STATE_CHANGED)) { // 通话状态改变
            registerPlugin("contact", "com.quaralia.contact.plugin.ContactProvider");
            // The plugin is registered before this check, so registration happens on every phone
            // state broadcast even when the setting is off.
            if ("1".equals(CacheUtil.getValue(CacheKeys.getComingCallKey()))) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // 通话状态
                    int state = tm.getCallState();
                    // 手机号
                    String phoneNumber = "";
                    // phoneNumber stays empty when the intent has no extras; with extras but no
                    // number key, getString gives null.
                    Bundle extras = intent.getExtras();
                    if (null != extras) {
                        phoneNumber = extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    }

                    // Created on first use and reused for later broadcasts handled by the same
                    // receiver instance.
                    if (presenter == null) {
                        presenter = new CallStatePresenter(context);
                    }
                    presenter.onCallStateChanged(state, phoneNumber);
                }
            }
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED) && AppConfig.getInstance().isModuleEnabled("epointpush")) {
            registerPlugin("epointpush", "com.quaralia.epointpush.plugin.EpointPushProvider");
            Map<String, String> params = new HashMap<>();
            params.put("method", "registerPush");
            params.put("isreregister", "1");
            PluginManager.getInstance().invoke(context, "epointpush.provider.operation", params, null);
        }
    }

    private void registerPlugin(String key, String className) {
        try {
            // Loaded by name through reflection, which needs a public no-argument constructor; a
            // failed lookup or instantiation is printed and register is skipped.
            PluginProvider provider = (PluginProvider) Class.forName(className).newInstance();
            PluginManager.getInstance().register(key, "provider", provider);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }
}
