/*
 * Handles the tap on a push notification. It reads a target page url, an entry value and a url
 * type from the incoming intent and caches them under AppUrls keys. It then hands off to
 * PendingNavigation if the main activity is alive, or otherwise starts the launcher activity named
 * in manifest meta-data. handleIntent runs for the first intent from onCreate and for each later
 * one from onNewIntent, so both paths share the same parsing. The activity stays registered with
 * the default EventBus for its lifetime, only logs the push events it receives, and finishes
 * itself after each launch attempt.
 */
package com.quaralia.app.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.EncodeUtils;
import com.quaralia.app.device.AppUrls;
import com.quaralia.app.device.PendingNavigation;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.Logger;
import com.quaralia.core.app.ToastUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.epointpush.util.Constants;
import com.quaralia.epointpush.util.DeviceTypeUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushTranslaterActivity extends FrmBaseActivity {

    public void handleIntent(Intent intent) {
        Logger.logDebug("url：" + intent.getStringExtra("url"));
        Uri uri = intent.getData();
        String url = null;
        String androidEnter = null;
        String urlType = null;
        // Huawei and Xiaomi deliver the fields as intent extras. These are read only when extras
        // exist and the data uri is hierarchical; otherwise all three values stay null. On any
        // other vendor neither branch runs, and null values reach openLauncherPage.
        if (DeviceTypeUtil.isHuawei() || DeviceTypeUtil.isXiaomi()) {
            if (intent.getExtras() != null && uri != null && uri.isHierarchical()) {
                url = intent.getExtras().getString("url");
                androidEnter = intent.getExtras().getString("androidEnter");
                urlType = intent.getExtras().getString("urltype");
                CacheUtil.put(AppUrls.pageUrlKey, url);
                CacheUtil.put(AppUrls.androidEnterKey, androidEnter);
                CacheUtil.put(AppUrls.urlTypeKey, urlType);
            }
        } else if (DeviceTypeUtil.isOppo() || DeviceTypeUtil.isMeizu()) {
            //此处专门适配了魅族OPPO推送
            if (uri != null && uri.isHierarchical()) {
                // Oppo and Meizu carry the fields as query parameters. Missing ones become ""
                // before EncodeUtils.urlDecode, so this path never caches null.
                String sUrl = uri.getQueryParameter(AppUrls.urlKey);
                String sAndroidEnter = uri.getQueryParameter(AppUrls.androidEnterKey);
                String sUrlType = uri.getQueryParameter(AppUrls.urlTypeKey);
                url = sUrl == null ? "" : sUrl;
                androidEnter = sAndroidEnter == null ? "" : sAndroidEnter;
                urlType = sUrlType == null ? "" : sUrlType;
                url = EncodeUtils.urlDecode(url);
                androidEnter = EncodeUtils.urlDecode(androidEnter);
                urlType = EncodeUtils.urlDecode(urlType);
                CacheUtil.put(AppUrls.pageUrlKey, url);
                CacheUtil.put(AppUrls.androidEnterKey, androidEnter);
                CacheUtil.put(AppUrls.urlTypeKey, urlType);
            }
        }
        // This runs even when nothing was parsed, so a launch still happens with null arguments.
        openLauncherPage(url, androidEnter, urlType);
    }

    /**
     * 打开首页
     */
    public void openLauncherPage(String url, String androidEnter, String urlType) {
        // While the main activity is alive, navigation is left to PendingNavigation. Either way this
        // activity finishes.
        if (AppConfig.getInstance().isMainActivityAlive()) {
            // The arguments are not used on this branch; only what handleIntent already cached
            // remains stored.
            PendingNavigation.launchPending(pageControl);
            finish();
        } else {
            //存储跳转url信息
            CacheUtil.put(AppUrls.pageUrlKey, url);
            // ACTION_MAIN with CATEGORY_LAUNCHER and an explicit component starts the configured
            // entry screen as a normal app start.
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                // 启动页面通过 meta-data 配置获取
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                // Both meta-data keys must exist. If one is missing, get returns null and toString
                // throws, and the catch below turns that into a toast instead of a crash.
                String PackName = appInfo.metaData.get("launcer_act").toString();
                String PACKAGE_NAME = appInfo.metaData.get("packName").toString();
                launchIntent.setComponent(new ComponentName(PACKAGE_NAME, PackName));
                startActivity(launchIntent);
            } catch (Exception e) {
                ToastUtil.showLong("页面跳转失败，请检查PACKAGE_NAME及launcer_act配置是否正确!");
            }
            // Finishing runs whether or not the start succeeded, so a bad configuration leaves the
            // user with only the toast.
            finish();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy. EventBus needs the
        // @Subscribe method below on this class, or register fails.
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * If while activity is on foreground onNewIntent is called
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-runs the same parsing for a notification tapped while this activity is still on top,
        // so the new fields overwrite the cached ones.
        handleIntent(intent);
    }

    /**
     * 通知代办消息
     *
     * @param event mode
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Each handled type expects event.data to hold a content entry; unknown types are ignored.
        switch (event.type) {
            case Constants.TYPE_MESSAGE_TRANSPARENT:
                //透传消息
                Logger.logDebug("透传消息：" + event.data.get("content").toString());
                break;
            case Constants.TYPE_MESSAGE_NORIFICATIONBAR_ARRIVE:
                //消息到达
                Logger.logDebug("消息到达：" + event.data.get("content").toString());
                break;
            case Constants.TYPE_MESSAGE_NORIFICATIONBAR_CLICK:
                //通知栏点击
                Logger.logDebug("通知栏点击：" + event.data.get("content").toString());
                break;
            default:
                break;
        }
    }
}
