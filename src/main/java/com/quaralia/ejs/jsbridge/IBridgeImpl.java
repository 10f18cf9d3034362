package com.quaralia.ejs.jsbridge;

/**
 * 标记可注册到JSBridge的API类，其 public static (host, WebView, JSONObject, Callback) 方法供页面调用
 */
public interface IBridgeImpl {
}
