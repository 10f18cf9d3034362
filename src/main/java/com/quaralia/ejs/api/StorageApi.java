/*
 * Bridge handlers, held under RegisterName "storage", that read, write and delete page key-value
 * pairs in CacheUtil, plus one that returns the business REST URL. Every cache key gets the prefix
 * ejs_, so page entries sit apart from other cache keys. The cache work runs inside
 * AsyncTaskRunner callables, and the callback is answered from onSuccess. onFailed is empty, so a
 * failing cache call leaves the page without a reply.
 */
package com.quaralia.ejs.api;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.common.callback.AsyncCallback;
import com.quaralia.core.common.task.AsyncTaskRunner;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.JsonUtil;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 缓存相关API
 */
public class StorageApi implements IBridgeImpl {
    public static String RegisterName = "storage";

    /**
     * 获取业务库的rest地址
     */
    public static void getBusinessRestUrl(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("business-rest-url", AppConfig.getInstance().getBusinessRestUrl());
        callback.applySuccess(map);
    }

    /**
     * 获取本地缓存
     */
    public static void getItem(final EJSFragmentHost host, WebView webView, final JSONObject jsonObject, final Callback callback) {
        new AsyncTaskRunner().execute(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                // key must be a JSON array. A missing or non-array key gives an empty array and an
                // empty result map. Keys ["a","b"] read ejs_a and ejs_b and return the values
                // under a and b.
                String[] keys = JsonUtil.toStringArray(jsonObject.optJSONArray("key"), new String[]{});
                Map<String, Object> result = new HashMap<>();
                for (String key : keys) {
                    result.put(key, CacheUtil.getValue("ejs_" + key));//根据key获取数值
                }
                return result;
            }
        }, new AsyncCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                callback.applySuccess(result);
            }

            @Override
            public void onFailed(Throwable exp) {
            }
        });
    }

    /**
     * 删除本地缓存
     */
    public static void removeItem(final EJSFragmentHost host, WebView webView, final JSONObject jsonObject, final Callback callback) {
        new AsyncTaskRunner().execute(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The same key-array rule as getItem applies; each listed key is removed in its
                // ejs_ form.
                String[] keys = JsonUtil.toStringArray(jsonObject.optJSONArray("key"), new String[]{});
                for (String key : keys) {
                    CacheUtil.remove("ejs_" + key);
                }
                return "";
            }
        }, new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable exp) {
            }
        });
    }

    /**
     * 写入本地缓存
     */
    public static void setItem(final EJSFragmentHost host, WebView webView, final JSONObject jsonObject, final Callback callback) {
        new AsyncTaskRunner().execute(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Every top-level field of the request is stored; no key array is used here.
                // {"a":1,"b":{"c":2}} writes "1" under ejs_a and the text {"c":2} under ejs_b,
                // because optString turns each value into a string.
                for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                    String key = it.next();
                    String value = jsonObject.optString(key);
                    CacheUtil.setValue("ejs_" + key, value);
                }
                return "";
            }
        }, new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable exp) {
            }
        });
    }
}
