/*
 * Opens app modules, URLs and scan results for the page held in a PageControl. openModule tries
 * three routes in order: a 'scan' menu key opens the scanner, a non-empty H5 entry opens a web
 * page, and otherwise a native activity is started from a class name. Web pages are opened by
 * sending 'ejs.provider.openNewPage' through PluginManager with a 'pageurl' parameter. Once detach
 * clears the PageControl, a failed page open no longer shows a toast.
 */
package com.quaralia.app.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.bean.ModuleLoadBean;
import com.quaralia.app.bean.ParamBean;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleNavigator
{

    /**
     * Supplies the context, fragment and activity; detach sets it to null.
     */
    private PageControl pageControl;

    public ModuleNavigator(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    /**
     * H5跳转
     */
    private boolean openH5Module(ModuleLoadBean moduleLoadBean) {
        if (TextUtils.isEmpty(moduleLoadBean.h5Enter)) {
            return false;
        }
        // The module's params are added to the H5 entry as a query string before the page is
        // opened.
        String url = appendParams(moduleLoadBean.h5Enter, moduleLoadBean.params);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageurl", url);
        sendOpenPage(params);
        return true;
    }

    /**
     * 打开指定模块
     *
     * @param moduleLoadBean
     */
    public void openModule(ModuleLoadBean moduleLoadBean) {
        if (moduleLoadBean == null) {
            return;
        }
        //菜单处理
        if (handleMenuKey(moduleLoadBean.menukey)) {
            return;
        }
        //H5导航
        if (openH5Module(moduleLoadBean)) {
            return;
        }
        //原生模块导航。
        Intent intent = buildIntent(pageControl.getContext(), moduleLoadBean);
        // The intent is null when there is no androidEnter or the class is unknown, and then
        // nothing opens.
        if (intent != null) {
            // Empties the 'ejs_holosensToken' cache entry before every native module launch.
            CacheUtil.put("ejs_holosensToken", "");
            pageControl.getContext().startActivity(intent);
        }
    }


    private boolean handleMenuKey(String menuKey) {
        if (TextUtils.equals(menuKey, "scan")) {
            openScanner();
            return true;
        }
        return false;
    }


    public void openUrl(String url, boolean isFullScreen) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageurl", url);
        if (isFullScreen) {
            // Full-screen pages ask for page style '2'; otherwise no style is sent.
            params.put("pagestyle", "2");
        }
        sendOpenPage(params);
    }

    /**
     * openScanner
     * 功能描述 : 打开扫码
     */
    public void openScanner() {
        // Starts the scan from the fragment when there is one, otherwise from the activity. With
        // neither, nothing opens.
        if (pageControl.getFragment() != null) {
            ScanCaptureActivity.go(pageControl.getFragment());
        } else if (pageControl.getActivity() != null) {
            ScanCaptureActivity.go(pageControl.getActivity());
        }
    }


    /**
     * 发送打开页面插件
     *
     * @param params
     */
    private void sendOpenPage(Map<String, String> params) {
        PluginManager.getInstance().execute(pageControl.getContext(), "ejs.provider.openNewPage", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {

            }

            @Override
            public void onFailure(int errorcode, @Nullable String errormsg, @Nullable JsonObject jsonObject) {
                // Skips the toast when the failure arrives after detach.
                if (pageControl != null) {
                    pageControl.showToast(errormsg);
                }
            }
        });
    }

    /**
     * buildIntent
     * 功能描述 : 获取跳转的intent
     */
    public Intent buildIntent(Context context, ModuleLoadBean moduleLoadBean) {
        if (moduleLoadBean == null) {
            return null;
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(moduleLoadBean.androidEnter)) {
            try {
                // Loads the class by its fully qualified name. An unknown name is printed and
                // gives a null intent.
                Class<?> cls = Class.forName(moduleLoadBean.androidEnter);
                intent = buildIntentForClass(context, cls, moduleLoadBean.params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    /**
     * buildIntentForClass
     * 功能描述 : 根据Class构建Intent
     *
     * @param context
     * @param cls
     * @param paramBeans
     * @return Intent
     */
    public Intent buildIntentForClass(Context context, Class cls, List<ParamBean> paramBeans) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(context, cls);
            if (paramBeans != null) {
                for (ParamBean bean : paramBeans) {
                    // Each ParamBean becomes a string extra; if a name repeats, the last value
                    // wins.
                    intent.putExtra(bean.name, bean.value);
                }
            }
        }
        return intent;
    }

    /**
     * Builds a query string from the params. For 'a.html' with one param k='v 1', the loop gives
     * '&k=v%201', the first '&' becomes '?', and the result is 'a.html?k=v%201'. If the URL
     * already has '?', the '&' stays. An empty list leaves the URL unchanged.
     */
    private String appendParams(String url, List<ParamBean> paramBeans) {
        if (!TextUtils.isEmpty(url) && paramBeans != null) {
            String params = "";
            // Values are encoded, but "{" and "}" stay so that placeholders such as {userguid}
            // are still filled in when the page loads.
            for (ParamBean bean : paramBeans) {
                params += "&" + Uri.encode(bean.name) + "=" + Uri.encode(bean.value, "{}");
            }
            if (!url.contains("?")) {
                params = params.replaceFirst("&", "?");
            }
            url += params;
        }
        return url;
    }

    public void handleQrResult(final String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        /*
         * 如果有通讯模块则在ccim插件的openNewPage方法中对二维码内容进行扫码登录，否则直接使用openNewPage方法进行处理扫码。
         */
        if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("method", "goOtherClientLogin");
            param.put("qrcoderesult", result);
            PluginManager.getInstance().execute(pageControl.getContext(), "ccim.provider.openNewPage", param, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {

                }

                // If the ccim plugin fails, the raw scan result is opened as a page instead.
                @Override
                public void onFailure(int errorcode, @Nullable String errormsg, @Nullable JsonObject jsonObject) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pageurl", result);
                    sendOpenPage(params);
                }
            });
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pageurl", result);
            sendOpenPage(params);
        }
    }

    /**
     * Drops the PageControl reference so the navigator no longer holds the page.
     */
    public void detach() {
        if (pageControl != null) {
            pageControl = null;
        }
    }

}
