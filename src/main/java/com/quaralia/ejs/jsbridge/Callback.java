/*
 * Bound to one port and one WebView, a Callback turns a code, message and result into a JavaScript
 * call string and evaluates it in the page. The three public result methods differ only in the
 * code and in how the result is built.
 */
package com.quaralia.ejs.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把原生结果写回页面。页面以端口(port)标识一次调用或一个事件，结果以
 * JSBridge._handleMessageFromNative({"responseId": port, "responseData": {"code", "msg", "result"}})
 * 执行；调用参数带 callbackFunc 时，该端口的第一次结果改为执行 callbackFunc({"code", "msg", "result"})。
 * code：1 成功，0 失败，-1 页面加载出错（result 为 {"url": 出错地址}）。
 */
public class Callback {
    /**
     * Shared main-looper Handler that moves evaluation onto the main thread when apply runs on
     * another thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String port;
    private final WebView webView;

    public Callback(String port, WebView webView) {
        this.port = port;
        this.webView = webView;
    }

    public String getPort() {
        return port;
    }

    public void applySuccess() {
        applySuccess(null);
    }

    public void applySuccess(Object result) {
        apply(1, "", result);
    }

    public void applyFail(String msg) {
        apply(0, msg, null);
    }

    public void applyNativeError(String url, String description) {
        JSONObject result = new JSONObject();
        try {
            result.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apply(-1, description, result);
    }

    private void apply(int code, String msg, Object result) {
        // With no WebView the result is dropped without error.
        if (webView == null) {
            return;
        }
        JSONObject responseData = new JSONObject();
        String js;
        try {
            responseData.put("code", code);
            responseData.put("msg", msg == null ? "" : msg);
            // JSONObject.wrap converts maps, collections and arrays into JSON values, so UIApi's
            // result maps arrive as objects. A null result becomes {}.
            responseData.put("result", result == null ? new JSONObject() : JSONObject.wrap(result));
            String callbackFunc = JSBridgeAuth.getPortCallBackFunc(port);
            if (TextUtils.isEmpty(callbackFunc)) {
                JSONObject message = new JSONObject();
                message.put("responseId", port);
                message.put("responseData", responseData);
                // Concatenating a JSONObject inserts its JSON text, which is a valid JavaScript
                // object literal inside the call.
                js = "JSBridge._handleMessageFromNative(" + message + ")";
            } else {
                js = callbackFunc + "(" + responseData + ")";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String script = js;
        Runnable evaluate = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        };
        // WebView methods must run on the main thread, so callers on other threads post the script
        // instead of evaluating it directly. The null second argument discards the script's return
        // value.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluate.run();
        } else {
            mainHandler.post(evaluate);
        }
    }
}
