/*
 * Drives one hybrid web page inside an EJSFragmentHost by wiring an EJSWebView to web and chrome
 * clients, a bridge API table and a PageEventDispatcher that calls back into page script. Host
 * lifecycle calls (onPageCreated, onPageResume, onPageHide, setHidden, destroy) and system results
 * (onActivityResult, onRequestPermissionsResult, segment clicks, downloads) come in here and go
 * out either as dispatcher events or as native actions like loading a URL or finishing the
 * activity. The eventPorts map records which events the page registered, and most handlers first
 * ask the dispatcher whether the matching event exists. destroy() must be the last call, since it
 * nulls webView, webHelper and bridgeAuth.
 */
package com.quaralia.ejs.page;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.core.util.device.PhotoPicker;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.core.util.shake.ShakeManager;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ejs.R;
import com.quaralia.ejs.api.AudioApi;
import com.quaralia.ejs.api.AuthApi;
import com.quaralia.ejs.api.CardApi;
import com.quaralia.ejs.api.DeviceApi;
import com.quaralia.ejs.api.EventApi;
import com.quaralia.ejs.api.IOApi;
import com.quaralia.ejs.api.MiniH5Api;
import com.quaralia.ejs.api.NavigatorApi;
import com.quaralia.ejs.api.PageApi;
import com.quaralia.ejs.api.RuntimeApi;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.api.StreamApi;
import com.quaralia.ejs.api.UIApi;
import com.quaralia.ejs.api.UtilApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.jsbridge.JSBridgeAuth;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSChromeClient;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ejs.view.webview.EJSWebViewCallback;
import com.quaralia.ejs.view.webview.EJSWebViewClient;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.segbar.ActionBarSeg;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the segmented action bar's click listener and as the web view's download listener, so
 * segment taps and downloads both arrive here.
 */
public class EJSPageController implements ActionBarSeg.OnSegmentClickListener, DownloadListener {

    /**
     * Loaded into a web view during teardown so it drops the page it was showing.
     */
    public static String BLANK_URL = "about:blank";

    /**
     * Request codes that onActivityResult and onRequestPermissionsResult compare against to decide
     * which page event to fire.
     */
    public static int REQUEST_CHOOSE_FILE = 0x1013;
    @Deprecated
    public static int REQUEST_CHOOSE_IMAGE_LEGACY = 0x1010;
    /**
     * The only request code onRequestPermissionsResult reacts to; the permission actually checked
     * comes from permissionRequestCode.
     */
    public static int REQUEST_PERMISSION = 0x1014;
    /**
     * 选择图片返回码
     */
    public static int REQUEST_PICK_PHOTO = 0x1012;
    /**
     * Matisse 选图返回码
     */
    public static int REQUEST_MATISSE_PICK = 0x1015;
    /**
     * 页面容器
     */
    private EJSFragmentHost pageHost;
    /**
     * 页面信息
     */
    public EJSBean pageBean;
    /**
     * 页面视图
     */
    public WebView webView;
    /**
     * 页面事件
     */
    public PageEventDispatcher eventDispatcher;
    /**
     * 事件参数
     */
    private HashMap<String, String> eventPorts = new HashMap<>();
    /**
     * 其他页面参数
     */
    public HashMap<String, Object> extraData = new HashMap<>();
    /**
     * 桥授权
     */
    protected JSBridgeAuth bridgeAuth;
    /**
     * The single EjsWebClient built in setupWebView, also used for navigation history and the file
     * chooser.
     */
    public EJSWebViewCallback webHelper;
    private PhotoPicker photoPicker;

    /**
     * Stays -1 until setPermissionRequestCode is called before a REQUEST_PERMISSION result
     * arrives.
     */
    public int permissionRequestCode = -1;

    public boolean isLoaded = false;
    protected boolean hidden = false;
    /**
     * created and resumed gate dispatchPageCreated and dispatchPageResume, so those events only
     * fire after the host reported the matching lifecycle step.
     */
    protected boolean created = false;
    protected boolean resumed = false;

    /**
     * Order matters: the dispatcher is built before the web view is configured, and the reload
     * listener lets the state view retry loading pageBean's URL.
     */
    public EJSPageController(EJSFragmentHost pageHost, EJSBean pageBean, EJSWebView webView) {
        this.pageHost = pageHost;
        this.pageBean = pageBean;
        this.webView = webView;
        // The same eventPorts map is handed to the dispatcher that registerEvent and
        // unregisterEvent change.
        eventDispatcher = new PageEventDispatcher(webView, eventPorts);
        photoPicker = new PhotoPicker();
        bridgeAuth = new JSBridgeAuth();
        setupWebView();
        registerApis();
        pageHost.getPageControl().getStateView().setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * One EjsWebClient backs both the WebViewClient and the WebChromeClient wrappers, so page
     * navigation and chrome callbacks share one helper and its history.
     */
    private void setupWebView() {
        EjsWebClient webClient = new EjsWebClient(pageHost);
        webHelper = webClient;
        webView.setWebViewClient(new EJSWebViewClient(webClient));
        webView.setWebChromeClient(new EJSChromeClient(webHelper));
        webView.setDownloadListener(this);
    }

    /**
     * Registers each bridge API class under its RegisterName on the static JSBridge, so page
     * script can reach them by name; this runs every time a controller is built.
     */
    private void registerApis() {
        JSBridge.register(AuthApi.RegisterName, AuthApi.class);
        JSBridge.register(DeviceApi.RegisterName, DeviceApi.class);
        JSBridge.register(EventApi.RegisterName, EventApi.class);
        JSBridge.register(NavigatorApi.RegisterName, NavigatorApi.class);
        JSBridge.register(PageApi.RegisterName, PageApi.class);
        JSBridge.register(RuntimeApi.RegisterName, RuntimeApi.class);
        JSBridge.register(StreamApi.RegisterName, StreamApi.class);
        JSBridge.register(UIApi.RegisterName, UIApi.class);
        JSBridge.register(UtilApi.RegisterName, UtilApi.class);
        JSBridge.register(StorageApi.RegisterName, StorageApi.class);
        JSBridge.register(AudioApi.RegisterName, AudioApi.class);
        JSBridge.register(IOApi.RegisterName, IOApi.class);
        JSBridge.register(CardApi.RegisterName, CardApi.class);
        JSBridge.register(MiniH5Api.RegisterName, MiniH5Api.class);
    }

    /**
     * Walks back through webHelper's history list. Example with history [A, B, C]: not on an error
     * page, it loads B and removes C, leaving [A, B]; on an error page it reloads C without
     * popping. With one entry and no error the activity finishes; with no entries an error page
     * triggers reload() and otherwise finishes the activity.
     */
    public void navigateBack(boolean isOnErrorPage) {
        List<String> historyList = webHelper.getHistory();
        if (historyList.isEmpty()) {
            if (isOnErrorPage) {
                reload();
            } else {
                pageHost.getPageControl().getActivity().finish();
            }
        } else {
            if (isOnErrorPage) {
                webView.loadUrl(StringUtil.encodeNonAscii(historyList.get(historyList.size() - 1)));
            } else {
                if (historyList.size() == 1) {
                    pageHost.getPageControl().getActivity().finish();
                } else {
                    String preUrl = historyList.get(historyList.size() - 2);
                    historyList.remove(historyList.size() - 1);
                    webView.loadUrl(StringUtil.encodeNonAscii(preUrl));
                }
            }
        }
    }

    public JSBridgeAuth getBridgeAuth() {
        return bridgeAuth;
    }

    public PhotoPicker getPhotoPicker() {
        return photoPicker;
    }

    /**
     * Without a bean or URL the page cannot load, so it shows a data error toast and finishes. A
     * URL that is not a network, file or asset URL is shown as an error page instead of being
     * loaded.
     */
    public void reload() {
        if (pageBean != null && pageBean.pageUrl != null) {
            if (!URLUtil.isNetworkUrl(pageBean.pageUrl) && !URLUtil.isFileUrl(pageBean.pageUrl) && !URLUtil.isAssetUrl(pageBean.pageUrl)) {
                showErrorPage(pageBean.pageUrl);
                return;
            }
            // When getNetworkType returns -1 for a network URL, the state view is shown instead of
            // calling loadUrl; file and asset URLs still load.
            if (DeviceUtil.getNetworkType(webView.getContext()) == -1 && URLUtil.isNetworkUrl(pageBean.pageUrl)) {
                pageHost.getPageControl().getStateView().showStatus(0);
            } else {
                // User placeholders are filled in before non-ASCII characters are encoded, so
                // substituted names get encoded too.
                webView.loadUrl(StringUtil.encodeNonAscii(replaceUserPlaceholders(pageBean.pageUrl)));
            }
        } else {
            pageHost.getPageControl().showToast(pageHost.getPageControl().getContext().getString(R.string.status_data_error));
            pageHost.getPageControl().getActivity().finish();
        }
    }

    public void unregisterEvent(String name) {
        eventPorts.remove(name);
    }

    /**
     * Returns true only when the page registered OnPageDestroy and was notified, letting the
     * caller know the page handles its own teardown.
     */
    public boolean dispatchDestroy() {
        boolean ret = eventDispatcher.hasEvent("OnPageDestroy");
        if (ret) {
            eventDispatcher.onPageDestroy();
        }
        return ret;
    }

    public void onPageCreated() {
        created = true;
        dispatchPageCreated();
    }

    public void onPageHide() {
        if (eventDispatcher.hasEvent("OnPagePause")) {
            eventDispatcher.onPagePause();
        }
        webView.onPause();
    }

    /**
     * Without an OnPullRefresh handler the pull reuses navigateBack(true), which reloads the
     * current history entry or, with empty history, calls reload().
     */
    public void onPullRefresh() {
        if (eventDispatcher.hasEvent("OnPullRefresh")) {
            eventDispatcher.onPullRefresh();
        } else {
            navigateBack(true);
        }
    }

    /**
     * The web view resumes before OnPageResume is sent, so the page runs again by the time its
     * handler fires.
     */
    public void onPageResume() {
        resumed = true;
        webView.onResume();
        dispatchPageResume();
    }

    protected void dispatchPageCreated() {
        if (created && eventDispatcher.hasEvent("OnPageCreated")) {
            eventDispatcher.onPageCreated();
        }
    }

    protected void dispatchPageResume() {
        if (resumed && eventDispatcher.hasEvent("OnPageResume")) {
            eventDispatcher.onPageResume();
        }
    }

    /**
     * Hands the download URL to whichever app handles ACTION_VIEW; if none exists the exception is
     * only logged and nothing else happens.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            pageHost.getPageControl().getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setPermissionRequestCode(int permissionRequestCode) {
        this.permissionRequestCode = permissionRequestCode;
    }

    /**
     * Empty or null results are ignored. With the ccim module enabled the result first goes to
     * that plugin; only its failure callback falls back to opening the result as a page URL, and a
     * success response does nothing here.
     */
    public void handleQrCode(final String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // 看是否支持IM
        if (AppConfig.getInstance().isModuleEnabled("ccim")) {

            // 支持IM，则走IM扫描逻辑
            Map<String, String> param = new HashMap<>();
            param.put("method", "goOtherClientLogin");
            param.put("qrcoderesult", result);
            PluginManager.getInstance().invoke(pageHost.getPageControl().getContext(), "ccim.provider.openNewPage", param, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                }

                @Override
                public void onFailure(int statusCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                    //启动IM的扫描逻辑失败时走 pageurl的逻辑
                    Map<String, String> param = new HashMap<>();
                    param.put("pageurl", result);
                    openNewPage(param);
                }
            });

        } else {
            // 如果没有IM则走页面逻辑
            Map<String, String> param = new HashMap<>();
            param.put("pageurl", result);
            openNewPage(param);
        }
    }

    /**
     * Releases shake listening and bridge authorization before tearing down the web view; after
     * this the controller cannot load or dispatch anything.
     */
    public void destroy() {
        ShakeManager.getInstance().release();
        bridgeAuth.unRegister();
        bridgeAuth = null;
        if (webView != null) {
            destroyWebView(webView);
            webView = null;
        }
        if (webHelper.getFragmentHost().getEjsWebView() != null) {
            destroyWebView(webHelper.getFragmentHost().getEjsWebView());
            // The page's web view, the same one as webView above, is destroyed once it is cleared.
            webHelper.getFragmentHost().getEjsWebView().destroy();
        }
        if (webHelper != null) {
            webHelper.getFileChooser().onDestroy();
            webHelper = null;
        }
    }

    /**
     * Turns a string that begins with { or [ into a JSONObject or JSONArray; anything else, or
     * text that fails to parse such as "{bad", is returned unchanged as the string, and null stays
     * null.
     */
    private Object parseJsonValue(String val) {
        if (val == null) {
            return val;
        }
        Object result = val;
        try {
            if (val.startsWith("{")) {
                result = new JSONObject(val);
            } else if (val.startsWith("[")) {
                result = new JSONArray(val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each call replays OnPageCreated and OnPageResume when the created and resumed flags are
     * already set, so those events can fire more than once.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        dispatchPageCreated();
        dispatchPageResume();
    }

    /**
     * When user info exists, each placeholder such as {userguid} or {ouname} is swapped for the
     * matching field, and {headurl} for the photo URL; with no user info the URL is returned
     * untouched.
     */
    protected String replaceUserPlaceholders(String url) {
        if (AppConfig.getInstance().getUserInfo() != null) {
            return url.replace("{userguid}", AppConfig.getInstance().getUserInfo().optString("userguid"))
                    .replace("{username}", AppConfig.getInstance().getUserInfo().optString("displayname"))
                    .replace("{loginid}", AppConfig.getInstance().getUserInfo().optString("loginid"))
                    .replace("{ouname}", AppConfig.getInstance().getUserInfo().optString("ouname"))
                    .replace("{ouguid}", AppConfig.getInstance().getUserInfo().optString("ouguid"))
                    .replace("{headurl}", AppConfig.getInstance().getPhotoUrl());
        }
        return url;
    }

    protected void showErrorPage(String error) {
        // The text is HTML-encoded so a URL holding angle brackets or ampersands shows as plain
        // text rather than markup.
        String errorHtml = "<html><body><h2>" + TextUtils.htmlEncode(error) + "</h2></body></html>";
        webView.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8", null);
    }

    /**
     * The value is parsed as an int, with -1 on failure. For OnPageResult with a value from 0 to
     * 65535, the key is the value itself, e.g. "4097" maps to "4097", so each request code gets
     * its own entry; any other value, or any other name, is keyed by the event name, e.g. "abc" or
     * "70000".
     */
    public void registerEvent(String name, String value) {
        final int MAX_REQUEST_CODE = 65536;
        int code = StringUtil.toIntOrDefault(value, -1);
        if (code >= MAX_REQUEST_CODE || code < 0) {
            this.eventPorts.put(name, value);
        } else if ("OnPageResult".equals(name)) {
            this.eventPorts.put(value, value);
        } else {
            this.eventPorts.put(name, value);
        }
    }

    public boolean isEventRegistered(String name) {
        return eventPorts.containsKey(name);
    }

    public void removeAllEvents() {
        eventPorts.clear();
    }

    /**
     * 页面接管了系统返回（OnClickBack）时把关闭交给页面，返回 true
     */
    public boolean interceptClose() {
        if (!eventDispatcher.hasEvent("OnClickBack")) {
            return false;
        }
        eventDispatcher.onClickBack();
        return true;
    }

    /**
     * An EJSWebLoader activity closes through its transition-aware finish; any other activity just
     * finishes.
     */
    public void closeCurrentPage() {
        Activity activity = pageHost.getPageControl().getActivity();
        if (activity instanceof EJSWebLoader) {
            ((EJSWebLoader) activity).finishWithTransition();
        } else {
            activity.finish();
        }
    }

    /**
     * Page events are only built for RESULT_OK, and the first matching branch wins; the file
     * chooser at the end receives every result whatever the code.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String resultData = "";
            final Map<String, Object> data2js = new HashMap<>();
            data2js.put("resultCode", resultCode);
            if (requestCode == ScanCaptureActivity.REQUEST_CODE && eventDispatcher.hasEvent("OnScanCode")) {
                //处理扫描结果
                resultData = data.getStringExtra(ScanCaptureActivity.SCAN_RESULT);
                data2js.put("resultData", resultData != null ? resultData : "");
                // The flag in extraData decides whether the scan text goes back to the page or is
                // handled as a QR login or page link; it is removed after use so it applies to a
                // single scan.
                Object needResultFlag = extraData.get("ejs.util.scan#needResult");
                if (needResultFlag != null && needResultFlag.equals(true)) {
                    eventDispatcher.onScanCode(data2js);
                } else {
                    handleQrCode(resultData);
                }
                extraData.remove("ejs.util.scan#needResult");
            } else if ((requestCode == 233 || requestCode == 666) && eventDispatcher.hasEvent("OnChoosePic")) {
                ArrayList<String> resultList;
                if (data != null) {
                    resultList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                } else {
                    resultList = null;
                }
                data2js.put("resultData", resultList != null ? resultList : "");
                eventDispatcher.onChoosePic(data2js);
            } else if (requestCode == REQUEST_MATISSE_PICK && eventDispatcher.hasEvent("OnChoosePic")) {
                List<?> list = null;
                if (data != null) {
                    // A null list is sent to the page as an empty string.
                    list = Matisse.a(data);
                }
                data2js.put("resultData", list != null ? list : "");
                eventDispatcher.onChoosePic(data2js);
            } else if (requestCode == REQUEST_PICK_PHOTO && eventDispatcher.hasEvent("OnChoosePic")) {
                // The picker reports asynchronously, which is why data2js is final and filled
                // inside the callback.
                if (photoPicker != null) {
                    photoPicker.handleResult(new PhotoPicker.Callback() {
                        @Override
                        public void onResult(String result) {
                            data2js.put("resultData", result);
                            eventDispatcher.onChoosePic(data2js);
                        }
                    });
                }
            } else if (requestCode == REQUEST_CHOOSE_FILE && eventDispatcher.hasEvent("OnChooseFile")) {
                if (data != null) {
                    resultData = FileUtil.getPathFromIntent(pageHost.getPageControl().getContext(), data);
                }
                List<String> arrays = new ArrayList<>();
                // A bracketed result is split into paths. Example: ["/a","/b"] loses its first two
                // and last two characters, giving /a","/b, which splits on "," into [/a, /b].
                if (resultData.startsWith("[") && resultData.endsWith("]")) {
                    String pathString = resultData.substring(2, resultData.length() - 2);
                    String decollator = "\",\"";
                    arrays.addAll(Arrays.asList(pathString.split(decollator)));
                    data2js.put("resultData", arrays);
                } else {
                    data2js.put("resultData", resultData != null ? resultData : "");
                }
                eventDispatcher.onChooseFile(data2js);
            } else if (requestCode != WebViewController.REQUEST_OPEN_FILE && requestCode != WebViewController.REQUEST_SHOW_FILE && requestCode != 8195 && data != null && data.getExtras() != null) {
                Set<String> keys = data.getExtras().keySet();
                for (String k : keys) {
                    String value = data.getStringExtra(k);
                    Object v2 = parseJsonValue(value);
                    data2js.put(k, v2);
                }
                eventDispatcher.onPageResult(requestCode, data2js);
            }
        }
        webHelper.getFileChooser().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the ejs plugin provider to open the page; success needs no action here and a failure
     * shows its message as a toast.
     */
    protected void openNewPage(Map<String, String> param) {
        PageControl pageControl = pageHost.getPageControl();
        PluginManager.getInstance().invoke(pageControl.getContext(), "ejs.provider.openNewPage", param, new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(final JsonObject response) {

            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject data) {
                pageControl.showToast(message);
            }
        });
    }

    /**
     * Checks the stored permissionRequestCode rather than the permissions array and sends "0" when
     * granted, "1" when a rationale should be shown, and "2" otherwise. If PermissionHelper throws
     * IllegalArgumentException, no event is sent.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            try {
                final Map<String, Object> data2js = new HashMap<>();
                if (PermissionHelper.isGranted(pageHost.getPageControl().getContext(), permissionRequestCode)) {
                    data2js.put("resultData", "0");
                } else if (PermissionHelper.shouldShowRationale(pageHost.getPageControl().getActivity(), permissionRequestCode)) {
                    data2js.put("resultData", "1");
                } else {
                    data2js.put("resultData", "2");
                }
                eventDispatcher.onPermissionResult(data2js);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the tapped segment index to the page as an index field.
     */
    @Override
    public void onSegmentClick(int index) {
        final Map<String, Object> data2js = new HashMap<>();
        data2js.put("index", index);
        eventDispatcher.onSegmentClick(data2js);
    }

    /**
     * Detaches the view from its parent first, then turns off script and clears history, view,
     * cache and child views, loading about:blank so no page content stays live.
     */
    private void destroyWebView(WebView webView) {
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.clearCache(true);
        webView.loadUrl(BLANK_URL);
        webView.removeAllViews();
        webView.destroyDrawingCache();
    }
}
