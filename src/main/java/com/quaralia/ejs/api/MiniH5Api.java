/*
 * Bridge handlers for mini-program pages, each taking the host fragment, the calling WebView, the
 * JSON arguments and a Callback, and replying through applySuccess or applyFail. navigateTo looks
 * up the target's Base64 address in the cached "mini-program" JSON, passes its appguid to
 * ActivityStack.finishAppTask, and starts Epth5EJSWebLoader with path and query-encoded extraData.
 * navigateBack posts extraData over EventBus and calls the presenter's closeTask. The title,
 * colour and close-button handlers work on the host's bar or Epth5Host presenter, while
 * getEpointCodeInfo reads the top activity instead of the host.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.JsonUtil;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ejs.web.ActivityStack;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.view.Epth5EJSFragment;
import com.quaralia.ejs.epth5.view.Epth5EJSWebLoader;
import com.quaralia.ejs.epth5.view.Epth5Host;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ui.baseactivity.control.PageBottomBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小程序api
 * 注册api名字为miniH5
 */
public class MiniH5Api implements IBridgeImpl {

    public static String RegisterName = "miniH5";

    /**
     * 关闭当前小程序
     */
    public static void navigateBack(final EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        // Only an Epth5EJSFragment host can be closed here. On that path no applySuccess is sent;
        // the presenter's closeTask runs instead.
        if (host instanceof Epth5EJSFragment) {
            //发送消息，携带参数extraData
            String extraData = data.optString("extraData");
            // The event is posted before closeTask() so listeners get extraData while this page is
            // closing. extraData is "" when the caller sent none.
            MessageEvent messageEvent = new MessageEvent(12289);
            Map<String, Object> result = new HashMap<>();
            result.put("extraData", extraData);
            messageEvent.data = result;
            EventBus.getDefault().post(messageEvent);
            ((Epth5EJSFragment) host).getEpthPresenter().closeTask();
        } else {
            callBack.applyFail("关闭失败！");
        }
    }


    /**
     * 跳转
     */
    public static void navigateTo(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        String appId = data.optString("appId");
        if (TextUtils.isEmpty(appId)) {
            callBack.applyFail("缺少appId");
            return;
        }
        // The cache holds a JSON object keyed by appId whose values are Base64-encoded addresses.
        // An empty cache fails before any parsing.
        String miniProgramCache = CacheUtil.getValue("mini-program");
        if (TextUtils.isEmpty(miniProgramCache)) {
            callBack.applyFail("中间平台未配置小程序");
            return;
        }
        JsonParser parse = new JsonParser();
        JsonObject cacheObj = parse.parse(miniProgramCache).getAsJsonObject();
        String value = JsonUtil.getString(cacheObj, appId);
        try {
            // Flag 0 is Base64.DEFAULT. The decoded bytes are read as UTF-8, giving the address
            // that is later wrapped in EJSBean and parsed by Epth5UriBean.
            value = new String(Base64.decode(value, 0), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callBack.applyFail("中间平台配置小程序有误");
        }
        if (TextUtils.isEmpty(value)) {
            callBack.applyFail("无法打开小程序");
            return;
        }
        // When the address parses, its appguid goes to ActivityStack.finishAppTask before the new
        // page is launched.
        Epth5UriBean epth5UriBean = Epth5UriBean.parse(value);
        if (epth5UriBean != null) {
            //退出当前此应用
            ActivityStack.finishAppTask(epth5UriBean.getAppguid());
        }
        // path is passed on as given. extraData, when present, is replaced by the encoded query
        // string built below before both go into Epth5Bean.
        String path = data.optString("path");
        String extraData = data.optString("extraData");
        // Turns extraData into query pairs with a leading "&". For example, {"a":"1","b":"x"}
        // gives "&a=1&b=x". Keys and values are URL-encoded as UTF-8. Values must be JSON
        // primitives, because getAsString throws on nested objects.
        if (!TextUtils.isEmpty(extraData)) {
            StringBuilder stringBuilder = new StringBuilder();
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(extraData).getAsJsonObject();
            for (String key : jsonObject.keySet()) {
                try {
                    stringBuilder.append("&");
                    stringBuilder.append(URLEncoder.encode(key, "utf-8"));
                    stringBuilder.append("=");
                    String value1 = jsonObject.get(key).getAsString();
                    stringBuilder.append(URLEncoder.encode(value1, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            extraData = stringBuilder.toString();
        }
        // The page starts from the WebView's context, with the address in EJSBean under "bean" and
        // path/extraData in Epth5Bean under "epth5bean".
        Intent intent = new Intent(bridgeWebView.getContext(), Epth5EJSWebLoader.class);
        intent.putExtra("bean", new EJSBean(value));
        Epth5Bean epth5Bean0 = new Epth5Bean();
        epth5Bean0.path = path;
        epth5Bean0.extraData = extraData;
        intent.putExtra("epth5bean", epth5Bean0);
        // A successful launch sends no applySuccess. Instead, the caller's port is registered
        // below for OnPageResultMiniH5Close.
        bridgeWebView.getContext().startActivity(intent);

        //点击关闭按钮，传递数据
        host.getWebloaderControl().registerEvent("OnPageResultMiniH5Close", callBack.getPort());
    }

    /**
     * 设置导航栏标题
     */
    public static void setNavigationBarTitle(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        // This fails when the page has no bar. A missing title still gets set, as "", because
        // optString returns "" for absent keys.
        PageBottomBar bottomBar = host.getPageControl().getBottomBar();
        if (bottomBar == null) {
            callBack.applyFail("设置失败");
        } else {
            String title = data.optString("title");
            bottomBar.setTitle(title);
            callBack.applySuccess();
        }
    }

    /**
     * 设置导航条颜色
     */
    public static void setNavigationBarColor(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        // Only mini-program hosts carry the presenter navConfig that this handler edits.
        if (!(host instanceof Epth5Host)) {
            callBack.applyFail("当前不是小程序");
            return;
        }
        Epth5Host epth5Host = (Epth5Host) host;

        String frontColor = data.optString("frontColor");
        String backgroundColor = data.optString("backgroundColor");

        // At least one of the two colours must be non-empty; otherwise nothing is changed.
        if (TextUtils.isEmpty(frontColor) && TextUtils.isEmpty(backgroundColor)) {
            callBack.applyFail("设置失败");
        } else {
            Epth5Bean.NavStyleConfig navStyleConfig = epth5Host.getEpthPresenter().navConfig.copy();

            if (!TextUtils.isEmpty(backgroundColor)) {
                navStyleConfig.navBarBgColor = backgroundColor;
            }

            // frontColor is taken only when it is blue or white, ignoring case. For example,
            // {"frontColor":"red"} passes the empty check, changes nothing, and still reports
            // success.
            if ("blue".equalsIgnoreCase(frontColor) || "white".equalsIgnoreCase(frontColor)) {
                navStyleConfig.navBarTextStyle = frontColor;
            }

            epth5Host.setNavStyleAnimated(navStyleConfig, false);

            callBack.applySuccess();
        }

    }

    /**
     * 点击关闭小程序按钮注册事件
     */
    public static void onNavigateBack(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        PageBottomBar bottomBar = host.getPageControl().getBottomBar();
        if (bottomBar == null) {
            callBack.applyFail("设置失败");
        } else {
            try {
                // port and key are written into the caller's data, overwriting any given values,
                // so EventApi.registerEvent binds OnClickMiniH5Close to this callback's port.
                data.put("port", callBack.getPort());
                data.put("key", "OnClickMiniH5Close");
                EventApi.registerEvent(host, bridgeWebView, data, callBack);
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.applyFail(e.toString());
            }
        }
    }

    /**
     * 获取当前小程序信息
     */
    public static void getEpointCodeInfo(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        // Reads the top activity of the application stack rather than host, so the answer
        // describes whichever mini program is in front.
        Activity activity = ImageOptions.getApplication().getStackTopActivity();
        if (activity instanceof EJSWebLoader) {
            EJSFragment fragment = ((EJSWebLoader) activity).fragment;
            if (fragment instanceof Epth5Host) {
                Epth5Host epth5Host = (Epth5Host) fragment;
                Epth5Bean epth5Bean = epth5Host.getEpthPresenter().epth5Bean;
                // Succeeds only when the top activity is an EJSWebLoader whose fragment is an
                // Epth5Host with a non-null epth5Bean. Every other case falls through to the
                // failure below.
                if (epth5Bean != null) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("appId", epth5Bean.epthDetail.appguid);
                    hashMap.put("name", epth5Bean.epthDetail.name);
                    callBack.applySuccess(hashMap);
                    return;
                }
            }
        }
        callBack.applyFail("当前应用不是小程序");
    }
}
