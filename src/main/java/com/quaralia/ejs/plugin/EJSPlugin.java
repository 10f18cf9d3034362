/*
 * Handles plugin requests that open web pages and manage WebView cookies. invoke picks an action
 * from the method parameter: none opens pageurl in EJSWebLoader, or in Epth5EJSWebLoader for h5
 * links; setCookies writes session cookies and returns an authorized URL; clearCookie drops
 * session cookies; any other method gets no response. Opening a page builds an EJSBean carrying
 * orientation and page style and starts the activity from the top of the activity stack.
 */
package com.quaralia.ejs.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.view.Epth5EJSWebLoader;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.web.ActivityStack;
import com.quaralia.plugin.PluginAction;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import org.json.JSONObject;

import java.util.Map;

public class EJSPlugin extends PluginAction {

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> netCallback) {
        if (checkNotNull(params, netCallback)) {
            String pageUrl = params.get("pageurl");
            String orientation = params.get("orientation");
            String pageStyle = params.get("pagestyle");
            String method = params.get("method");
            String agent = params.containsKey("agent") ? params.get("agent") : "";
            if (TextUtils.isEmpty(method)) {
                if (checkNotNull(pageUrl, netCallback)) {
                    // Strips a leading byte order mark so it does not become part of the scheme
                    // and break the h5 check below.
                    if (pageUrl.startsWith("\uFEFF")) {
                        pageUrl = pageUrl.substring(1);
                    }
                    try {
                        Intent intent = new Intent(context, EJSWebLoader.class);
                        Uri uri = Uri.parse(pageUrl);
                        if (uri != null) {
                            // An ejs_orientation query parameter in the URL overrides the
                            // orientation request parameter.
                            String orientation1 = uri.getQueryParameter("ejs_orientation");
                            if (!TextUtils.isEmpty(orientation1)) {
                                orientation = orientation1;
                            }
                            // h5 links switch to the Epth5 loader only on Lollipop or later and
                            // only when Epth5UriBean can parse them; otherwise they open in
                            // EJSWebLoader.
                            if ("h5".equalsIgnoreCase(uri.getScheme())) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Epth5UriBean epth5UriBean = Epth5UriBean.parse(pageUrl);
                                    if (epth5UriBean != null) {
                                        intent.setClass(context, Epth5EJSWebLoader.class);
                                        intent.putExtra("isRAMAlive", true);
                                        // For agent ejs or debug links any existing task for the
                                        // app guid is finished before a new launch; otherwise, if
                                        // activateTask succeeds for the guid, the call responds
                                        // and returns without starting an activity.
                                        if (TextUtils.equals("ejs", agent) || epth5UriBean.isDebug()) {
                                            ActivityStack.finishAppTask(epth5UriBean.getAppguid());
                                        }else if (ActivityStack.activateTask(epth5UriBean.getAppguid())){
                                            if (netCallback != null) {
                                                netCallback.onResponse(null);
                                            }
                                            return;
                                        }else{
                                            intent.addFlags(524288);
                                            intent.addFlags(134217728);
                                        }
                                    }
                                }
                            }
                        }
                        EJSBean ejsBean = new EJSBean(pageUrl);
                        if (!TextUtils.isEmpty(orientation)) {
                            // Parsed with a default of 1; the same value goes both into the intent
                            // and into the bean.
                            int anInt = StringUtil.toIntOrDefault(orientation, 1);
                            intent.putExtra("orientation", anInt);
                            ejsBean.orientation = anInt;
                        }
                        if (!TextUtils.isEmpty(pageStyle)) {
                            ejsBean.pageStyle = StringUtil.toIntOrDefault(pageStyle, 1);
                        }
                        intent.putExtra("bean", ejsBean);
                        // The activity is started from the top activity of the stack, not from the
                        // passed context.
                        Activity stackTopActivity = ImageOptions.getApplication().getStackTopActivity();
                        stackTopActivity.startActivity(intent);
                        if (netCallback != null) {
                            netCallback.onResponse(null);
                        }
                    } catch (Exception e) {
                        // Any failure here, including a null top activity, is reported through
                        // dataError instead of a response.
                        e.printStackTrace();
                        dataError(netCallback);
                    }
                }
            } else if (TextUtils.equals(method, "setCookies")) {
                String cookieUrl = params.get("url");
                if (checkNotNull(cookieUrl, netCallback)) {
                    // The response carries the rewritten URL under the key result.
                    String authorizeCookie = syncCookies(context, cookieUrl);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("result", authorizeCookie);
                    if (netCallback != null) {
                        netCallback.onResponse(jsonObject);
                    }
                }
            } else if (TextUtils.equals(method, "clearCookie")) {
                clearSessionCookies(context);
                if (netCallback != null) {
                    netCallback.onResponse(null);
                }
            }
        }
    }


    /**
     * 为url写入会话cookie，并返回附带jsessionid的地址
     */
    public static String syncCookies(Context context, String url) {
        String authorize = url;
        if (!TextUtils.isEmpty(url)) {
            // Before Lollipop the cookie sync manager has to exist before CookieManager is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            AppConfig config = AppConfig.getInstance();
            JSONObject userToken = config.getUserToken();
            // optString gives an empty string when the token has no jsessionid, so the cookies are
            // then written with empty values.
            String jsessionid = userToken.optString("jsessionid");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clears every session cookie, not only those for this url, before the two new cookies
            // are written.
            cookieManager.removeSessionCookie();//移除JSESSIONID
            cookieManager.setCookie(url, "JSESSIONID=" + jsessionid);
            cookieManager.setCookie(url, "sid=" + jsessionid);
            // Writes the cookie store to persistent storage so the new values are not held only in
            // memory.
            cookieManager.flush();
            authorize = url.replace("authorize", "authorize;jsessionid=" + jsessionid) + "&sid=" + jsessionid;
        }
        return authorize;
    }

    /**
     * 清除session级别的cookie
     */
    public static void clearSessionCookies(Context context) {
        // Same pre-Lollipop setup as syncCookies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Only session cookies are removed; persistent cookies remain.
        cookieManager.removeSessionCookie();
    }

}
