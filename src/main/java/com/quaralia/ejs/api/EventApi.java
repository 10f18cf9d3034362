/*
 * Serves the page's "event" bridge calls. config checks the page's credentials and then registers
 * extra API classes that the page lists. The other handlers keep a table of event keys mapped to
 * callback ports, held by the host's web loader control. In config, the ticket is decrypted
 * through a plugin, a SHA-256 signature is rebuilt from the page's fields and compared, and the
 * expiry is then checked. The JSBridgeAuth object that config updates is shared through the web
 * loader control: once its success flag is set, later config calls skip the decryption step.
 */
package com.quaralia.ejs.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.util.security.CryptoUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.jsbridge.JSBridgeAuth;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventApi implements IBridgeImpl {
    public static String RegisterName = "event";

    // 解密ticketCode后校验签名和过期时间
    private static void authAPI(final Context context, final String appKey, final String timestamp, final String noncestr, final String signature, final String ticketCode, final ResponseCallback callback) {
        // All five values are required. If any one is empty, the call fails at once with an empty
        // message and the plugin is never invoked.
        if (TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(timestamp)
                || TextUtils.isEmpty(noncestr)
                || TextUtils.isEmpty(signature)
                || TextUtils.isEmpty(ticketCode)) {
            callback.onFailure(0, "", null);
            return;
        }
        // Asks the plugin to SM2-decrypt the ticket. The plaintext comes back in the "result"
        // field of the response.
        Map<String, String> pluginReq = new HashMap<>();
        pluginReq.put("method", "decryptSM2");
        pluginReq.put("ciphertext", ticketCode);
        PluginManager.getInstance().invoke(context, "sm.provider.operation", pluginReq, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                String resultStr = result.get("result").getAsString();
                Uri uri = Uri.parse("http://?" + resultStr);

                String expiredTime = uri.getQueryParameter("expiredTime");
                String jsticket = uri.getQueryParameter("jsTicket");

                // Keys are lowercase and in a fixed alphabetical order, for example
                // appkey=k1&jsticket=abc&noncestr=n1&timestamp=100. The signer must build the
                // exact same string, because any change in order, case or value changes the hash.
                String ticketStr = "appkey=" + appKey + "&jsticket=" + jsticket + "&noncestr=" + noncestr + "&timestamp=" + timestamp;
                String localSign = signTicket(ticketStr);

                // The comparison is case-sensitive against lowercase hex. Only after the signature
                // matches is expiredTime read as epoch milliseconds; the ticket passes while the
                // current time is at or before it.
                if (TextUtils.equals(localSign, signature)) {
                    if (System.currentTimeMillis() <= Long.parseLong(expiredTime)) {
                        callback.onResponse(null);
                    } else {
                        callback.onFailure(0, "鉴权失败(ticket过期)", null);
                    }
                } else {
                    callback.onFailure(0, "", null);
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable String message, @Nullable JsonObject errorBody) {
                // A plugin message such as "timeout" becomes "(timeout)". An empty message yields
                // an empty string.
                callback.onFailure(0, "" + (TextUtils.isEmpty(message) ? "" : "(" + message + ")"), null);
            }
        });
    }

    /**
     * api权限鉴权,注册自定义接口
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void config(final EJSFragmentHost host, WebView webView, JSONObject param, final Callback callback) {
        // Records the current page URL on the shared auth object before anything else, so the auth
        // state belongs to the page that called config.
        final String currentRegisterUrl = webView.getUrl();
        final JSBridgeAuth bridgeAuth = host.getWebloaderControl().getBridgeAuth();
        bridgeAuth.setRegisterUrl(currentRegisterUrl);
        final JSONArray apiList = param.optJSONArray("jsApiList");
        String appKey = param.optString("appKey");
        String timestamp = param.optString("timestamp");
        String noncestr = param.optString("nonceStr");
        String signature = param.optString("signature");
        String ticketCode = param.optString("ticketCode");
        // Authentication runs only when it is enabled for this page's bean and has not already
        // succeeded. Otherwise the listed APIs are registered directly and success is reported.
        if (bridgeAuth.isAuthEnable(host.getEJSBean()) && !bridgeAuth.isAuthSuccess()) {
            authAPI(webView.getContext(), appKey, timestamp, noncestr, signature, ticketCode, new ResponseCallback() {
                @Override
                public void onResponse(Object result) {
                    // The flag is set and the APIs are registered before applySuccess, so the page
                    // can call the new APIs as soon as it sees success.
                    bridgeAuth.setAuthSuccess(true);
                    registerCustomApis(apiList, bridgeAuth);
                    callback.applySuccess();
                }

                @Override
                public void onFailure(int i, @Nullable String s, @Nullable JsonObject jsonObject) {
                    // The success flag is left unset on failure, so a later config call tries
                    // authentication again.
                    callback.applyFail(s);
                }
            });
        } else {
            bridgeAuth.setAuthSuccess(true);
            registerCustomApis(apiList, bridgeAuth);
            callback.applySuccess();
        }
    }

    /**
     * 通知原生方法
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void dispatchEventToNative(EJSFragmentHost host, WebView webView, JSONObject param, Callback callback) {
        // Only "DOMContentLoaded", which marks the page loaded, and "DOMContentUnLoaded", which
        // drops every registered event, have an effect. Other keys are ignored, and the callback
        // is never invoked in any case.
        String key = param.optString("key");
        if ("DOMContentLoaded".equals(key)) {
            host.getWebloaderControl().isLoaded = true;// web页面加载完毕
        } else if ("DOMContentUnLoaded".equals(key)) {
            host.getWebloaderControl().removeAllEvents();
        }
    }

    /**
     * 判断是否已经注册
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void isRegisterEvent(EJSFragmentHost host, WebView webView, JSONObject param, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        String key = param.optString("key");
        boolean isRegister = host.getWebloaderControl().isEventRegistered(key);
        // The result is reported to the page as 1 or 0 rather than as a JSON boolean.
        map.put("isRegister", isRegister ? 1 : 0);
        callback.applySuccess(map);
    }

    /**
     * 注册自定义API
     *
     * @param jsonArray
     */
    private static void registerCustomApis(JSONArray jsonArray, JSBridgeAuth bridgeAuth) {
        // Expects an array of objects, each mapping an API name to a fully qualified class name,
        // for example [{"foo":"com.x.FooApi"}]. Entries that are not objects are skipped. A class
        // that fails to load is logged and skipped, so the remaining entries still register.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject pool = jsonArray.optJSONObject(i);
                if (pool == null) {
                    continue;
                }
                Iterator<String> it = pool.keys();
                while (it.hasNext()) {// 遍历jsonObject数据，注册接口
                    try {
                        String key = it.next();
                        bridgeAuth.register(key, (Class<? extends IBridgeImpl>) Class.forName(pool.getString(key)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 注册事件
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void registerEvent(final EJSFragmentHost host, WebView webView, JSONObject param, Callback callback) {
        final String port = param.optString("port");
        final String key = param.optString("key");
        // Both key and port are required. The port is where the page later receives the event.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(port)) {
            callback.applyFail(host.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }
        // For the two back-button keys, slide-to-close is turned off so the back action goes to
        // the page's handler. The view change is posted to the UI thread.
        if (TextUtils.equals(key, "OnClickBack") || TextUtils.equals(key, "OnClickNbBack")) {
            host.getPageControl().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((FrmBaseActivity) host.getPageControl().getActivity()).pageControl.setSlideCloseEnabled(false);
                }
            });
        }

        // On success the callback is not invoked; registration is silent.
        host.getWebloaderControl().registerEvent(key, port);
    }

    /**
     * 利用java原生的摘要实现SHA256加密
     *
     * @return
     */
    private static String signTicket(String str) {
        // Hashes the bytes of str in the platform default charset and returns lowercase hex. If
        // the algorithm is unavailable it returns "", which can never equal the non-empty
        // signature that authAPI requires.
        MessageDigest messageDigest;
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA256");
            messageDigest.update(str.getBytes());
            encodeStr = CryptoUtil.bytesToHex(messageDigest.digest());
            encodeStr = encodeStr.toLowerCase();
        } catch (NoSuchAlgorithmException e) {
        }
        return encodeStr;
    }

    /**
     * 注销事件
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void unRegisterEvent(EJSFragmentHost host, WebView webView, JSONObject param, Callback callback) {
        String key = param.optString("key");
        // Success is reported right after the unregister call, without checking whether the key
        // was registered.
        host.getWebloaderControl().unregisterEvent(key);
        callback.applySuccess();
    }
}
