/*
 * Sends page lifecycle, navigation-bar and result events to the web page. Each event name maps to
 * a callback port in the ports map. dispatch looks the name up and, when a port is found, sends
 * the data through a new Callback on the WebView as a success result, so events the page never
 * registered are dropped. The map is kept by reference, so ports added to it later are used too.
 * Indexed buttons send {"index": n}, and page results use the request code as their key.
 */
package com.quaralia.ejs.page;

import com.quaralia.ejs.jsbridge.Callback;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 把页面事件发给页面注册该事件时留下的端口；未注册的事件不发送。
 * OnPageResult 以请求码为键登记（见 EJSPageController.registerEvent）。
 */
public class PageEventDispatcher {
    private final WebView webView;
    private final Map<String, String> ports;

    public PageEventDispatcher(WebView webView, Map<String, String> ports) {
        this.webView = webView;
        this.ports = ports;
    }

    public boolean hasEvent(String name) {
        return ports.containsKey(name);
    }

    private void dispatch(String name, Object data) {
        String port = ports.get(name);
        if (port != null) {
            new Callback(port, webView).applySuccess(data);
        }
    }

    /**
     * Builds the payload for indexed buttons; for example, 2 gives {"index": 2}.
     */
    private static Map<String, Object> index(int index) {
        Map<String, Object> data = new HashMap<>();
        data.put("index", index);
        return data;
    }

    public void onPageCreated() {
        dispatch("OnPageCreated", null);
    }

    public void onPageResume() {
        dispatch("OnPageResume", null);
    }

    public void onPagePause() {
        dispatch("OnPagePause", null);
    }

    public void onPageDestroy() {
        dispatch("OnPageDestroy", null);
    }

    public void onPullRefresh() {
        dispatch("OnPullRefresh", null);
    }

    public void onClickBack() {
        dispatch("OnClickBack", null);
    }

    public void onClickNbBack() {
        dispatch("OnClickNbBack", null);
    }

    public void onClickNbLeft() {
        dispatch("OnClickNbLeft", null);
    }

    public void onClickNbTitle(int index) {
        dispatch("OnClickNbTitle", index(index));
    }

    public void onSegmentClick(Map<String, Object> data) {
        // Segment clicks go to the same OnClickNbTitle port as title clicks, carrying the caller's
        // data as the payload.
        dispatch("OnClickNbTitle", data);
    }

    public void onClickNbRight(int index) {
        // Each right button has its own event: index 2 goes to the port of OnClickNbRight2 with
        // {"index": 2}.
        dispatch("OnClickNbRight" + index, index(index));
    }

    public void onCardNbRight(int index) {
        dispatch("OnClickCardRight", index(index));
    }

    public void onSearch(Map<String, Object> data) {
        dispatch("OnSearch", data);
    }

    public void onClickSearch(Map<String, Object> data) {
        dispatch("OnClickSearch", data);
    }

    public void onNetChanged(Map<String, Object> data) {
        dispatch("OnNetChanged", data);
    }

    public void onScanCode(Map<String, Object> data) {
        dispatch("OnScanCode", data);
    }

    public void onChoosePic(Map<String, Object> data) {
        dispatch("OnChoosePic", data);
    }

    public void onChooseFile(Map<String, Object> data) {
        dispatch("OnChooseFile", data);
    }

    public void onPermissionResult(Map<String, Object> data) {
        dispatch("OnRequestPermissions", data);
    }

    public void onPageResult(int requestCode, Map<String, Object> data) {
        // The request code is the key, so code 100 goes to the port stored under "100".
        dispatch(String.valueOf(requestCode), data);
    }

    public void dispatchClose() {
        dispatch("OnClickMiniH5Close", null);
    }

    /**
     * 用 miniH5.navigateTo 打开的小程序关闭时，其 extraData 回到 navigateTo 的端口
     */
    public void onMiniH5Close(Map<String, Object> data) {
        dispatch("OnPageResultMiniH5Close", data);
    }
}
