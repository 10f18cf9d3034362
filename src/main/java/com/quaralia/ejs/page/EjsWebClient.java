package com.quaralia.ejs.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.image.BitmapUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.view.Epth5EJSFragment;
import com.quaralia.ejs.epth5.view.Epth5Host;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ejs.view.webview.EJSWebViewCallback;
import com.quaralia.ejs.view.webview.WebController;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.PageBottomBar;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.baseactivity.control.PageStateView;
import com.quaralia.ui.util.phone.PhoneUtil;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * EJS控件中的WebViewClient
 */
public class EjsWebClient implements EJSWebViewCallback {
    /**
     * Compared case-insensitively against the end of the whole URL by isImageUrl, so "a.png?v=1"
     * does not count as an image.
     */
    private String[] imageExtensions = new String[]{".bmp", ".dib", ".gif", ".jfif", ".jpe", ".jpeg", ".jpg", ".png", ".tif",
            ".tiff"};

    private EJSFragmentHost pageView;
    private ImageView loadingView;
    /**
     * Entries are only ever appended, by recordHistory. getHistory hands out this live list, and
     * updateNavButton reads its size.
     */
    private List<String> history = new ArrayList<>();
    /**
     * Delay in milliseconds before startTimeout treats a load as failed: 20000 is 20 seconds.
     */
    private int timeoutMillis = 20000;
    /**
     * Holds the pending timeout, or null when none is scheduled. cancelTimeout cancels it and sets
     * it to null, because a cancelled Timer cannot schedule again.
     */
    private Timer refreshTimer;
    private Context appContext;
    private WebController webController;

    /**
     * Java runs the field initializers, such as restUrl = "", before this body, so the value
     * assigned below is the one that stays even though the field is declared later.
     */
    EjsWebClient(EJSFragmentHost host) {
        this.pageView = host;
        this.webController = new WebViewController(host);
        this.appContext = host.getPageControl().getContext().getApplicationContext();

        // 登录成功后的路径，Cookie需使用该路径
        if (AppConfig.getInstance().isModuleEnabled("sso")) {
            // restUrl is trimmed of "rest/" and then "rest". onUrlLoading appends
            // "login/oauth2login" or "rest/oauth2/authorize" to it, and recordHistory skips URLs
            // that start with it.
            restUrl = CacheUtil.getValue("oauth-rest-url");
            restUrl = StringUtil.trimPrefixAndSuffix(restUrl, "rest/");
            restUrl = StringUtil.trimPrefixAndSuffix(restUrl, "rest");
        }
        String restPath = CacheUtil.getValue("oauth-rest-path");
        // Cookies are written for the initial page only when a bean and a rest path exist. The
        // rewritten URL that syncCookies returns is discarded here.
        if (TextUtils.equals("cookie", AppConfig.getInstance().getMobileAuthorizeMode()) && host.getEJSBean() != null && !TextUtils.isEmpty(restPath)) {
            syncCookies(host.getEJSBean().pageUrl);
        }
    }

    /**
     * Shows the close button once history holds at least two pages, but only while neither the
     * close nor the back button is on screen. It hides the button again when history holds one
     * page or none.
     */
    private void updateNavButton() {
        if (pageView != null && pageView.getPageControl() != null && pageView.getPageControl().getTitleBar() != null) {
            PageBottomBar.BarViews views = pageView.getPageControl().getTitleBar().getViews();
            if (views != null && views.closeButton != null && views.backButton != null) {
                if (history.size() > 1) {
                    if (!views.closeButton.isShown() && !views.backButton.isShown()) {
                        views.closeButton.setTag("close");
                        views.closeButton.setVisibility(View.VISIBLE);
                        views.closeButton.setImageResource(R.mipmap.img_exit_nav_btn);
                    }
                } else {
                    if (views.closeButton.isShown()) {
                        views.closeButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public List<String> getHistory() {
        return history;
    }

    private String stripQuery(String url) {
        int paramIndex = 0;
        if (url.contains("?")) {
            paramIndex = url.indexOf("?");
        }
        if (paramIndex != 0) {
            url = url.substring(0, paramIndex);
        }
        return url;
    }

    @Override
    public EJSFragmentHost getFragmentHost() {
        return pageView;
    }

    @Override
    public WebController getFileChooser() {
        return webController;
    }

    /**
     * 显示由URI指向的网络资源。（只适用于assets://或file:///协议的图片）
     *
     * @param view        应用程序的WebView对象
     * @param fileAddress 一个字符串，{@code http://localhost/file/}后跟文件绝对路径
     * @return WebResourceResponse 一个WebResourceResponse对象
     */
    @Override
    public WebResourceResponse interceptRequest(WebView view, String fileAddress) {
        if (isImageUrl(fileAddress) && fileAddress.startsWith("http://localhost/")) {
            try {
                String tempStr = fileAddress.replace("http://localhost/", "");
                if (tempStr.startsWith("file/")) {
                    tempStr = tempStr.replace("file/", "file:///");
                } else if (tempStr.startsWith("assets/")) {
                    tempStr = tempStr.replace("assets/", "assets://");
                }
                // The pipe lets the response return at once while ImageLoader writes the bytes
                // later. The WebView's reads wait until closeOutput signals the end of the stream,
                // so each of the three callbacks must close it.
                PipedOutputStream outputStream = new PipedOutputStream();
                PipedInputStream inputStream = new PipedInputStream(outputStream);
                ImageLoader.getInstance().loadImage(tempStr, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            try {
                                byte[] byteArray = BitmapUtil.toBytes(bitmap);
                                // PipedOutputStream blocks while the pipe's 1024-byte default
                                // buffer is full, so this write finishes only as the WebView
                                // drains the input side.
                                outputStream.write(byteArray);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        closeOutput();
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        closeOutput();
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        closeOutput();
                    }

                    private void closeOutput() {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The MIME type is always declared as image/png, whatever the extension of the
                // requested file.
                return new WebResourceResponse("image/png", "UTF-8", inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null result lets the WebView fetch the request itself, which covers every non-image
        // URL, every non-localhost URL and any failure to set up the pipe.
        return null;
    }

    @Override
    public void onPageFinish(WebView webView, String url) {
        // The Epth5 loading view is hidden even for the blank URL. That URL returns early because
        // it is only loaded after an error or a timeout has already set the page state.
        if (pageView instanceof Epth5Host) {
            Epth5Host epth5Host = (Epth5Host) pageView;
            epth5Host.getLoadingView().setLoadingState(View.GONE);
        }
        if (EJSPageController.BLANK_URL.equals(url)) {
            return;
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        cancelTimeout();
        showLoading(false);
    }

    /**
     * Returns true when the lowercased URL ends with any of the extensions in imageExtensions.
     */
    public boolean isImageUrl(String url) {
        for (String imageExt : this.imageExtensions) {
            if (url.toLowerCase().endsWith(imageExt)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageStart(WebView webView, String url, Bitmap bitmap) {
        // History is recorded before updateNavButton runs, because the button depends on the
        // history size. startTimeout replaces any timeout still pending from an earlier start.
        if (EJSPageController.BLANK_URL.equals(url)) {
            return;
        }
        if (pageView.getPageControl() != null) {
            pageView.getPageControl().getStateView().hideEmptyView();
        }
        recordHistory(url);
        updateNavButton();
        startTimeout(webView);
        showLoading(true);
    }

    /**
     * The cookie strings built by the last syncCookies call.
     */
    private String jsessionCookie = "";
    private String sidCookie = "";

    // 同步Cookies
    private String syncCookies(String url) {
        // 非第三方登录不设置cookie
        if (!TextUtils.isEmpty(url) && TextUtils.equals("cookie", AppConfig.getInstance().getMobileAuthorizeMode())) {
            // On pre-Lollipop devices a CookieSyncManager is created before cookies are set and
            // synced afterwards. From Lollipop on, flush() persists the cookies instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(appContext);
            }
            String jsessionId = AppConfig.getInstance().getUserToken().optString("jsessionid");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String restPath = CacheUtil.getValue("oauth-rest-path");
            if (TextUtils.isEmpty(restPath)) {
                jsessionCookie = "JSESSIONID=" + jsessionId;
                sidCookie = "sid=" + jsessionId;
            } else {
                if (!restPath.startsWith("/")) {
                    restPath = "/" + restPath;
                }
                if (!restPath.endsWith("/")) {
                    restPath = restPath + "/";
                }

                jsessionCookie = "JSESSIONID=" + jsessionId + ";Path=" + restPath;
                sidCookie = "sid=" + jsessionId + ";Path=" + restPath;
            }
            cookieManager.setCookie(url, jsessionCookie);
            cookieManager.setCookie(url, sidCookie);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(ImageOptions.getApplication());
                CookieSyncManager.getInstance().sync();
            }
            // For example, ".../rest/oauth2/authorize?c=x" becomes
            // ".../rest/oauth2/authorize;jsessionid=abc?c=x&sid=abc".
            if (url.contains("authorize")) {
                url = url.replace("authorize", "authorize;jsessionid=" + jsessionId);
                url += "&sid=" + jsessionId;
            }
        }
        return url;
    }

    private String stripSessionParams(String url) {
        int startParamIndex = 0;
        int endParamIndex = 0;
        if (url.contains(";")) {
            startParamIndex = url.indexOf(";");
        }
        if (url.contains("?")) {
            endParamIndex = url.indexOf("?");
        }
        if (startParamIndex != 0 && endParamIndex != 0 && startParamIndex < endParamIndex) {
            url = url.substring(0, startParamIndex) + url.substring(endParamIndex, url.length());
        }
        return url;
    }

    private void recordHistory(String url) {
        if (!TextUtils.isEmpty(url) && !EJSPageController.BLANK_URL.equals(url)) {
            // 登录认证时的地址不需要保存历史纪录
            if (!TextUtils.isEmpty(restUrl) && url.startsWith(restUrl)) {
                return;
            }
            if (url.contains(";jsessionid=")) {
                return;
            }
            if (!history.isEmpty() && stripSessionParams(url)
                    .startsWith(stripSessionParams(history.get(history.size() - 1)))) {
                return;
            }
            if (TextUtils.equals("token", AppConfig.getInstance().getMobileAuthorizeMode()) && history.size() > 0 && stripQuery(url)
                    .startsWith(stripQuery(history.get(history.size() - 1)))) {
                return;
            }
            history.add(url);
        }
    }

    /**
     * The title is ignored when it equals the URL, starts with the URL's host, or the URL contains
     * "ejs_pagetitle". Any exception, such as a null URL or title, is caught and printed, and the
     * title stays unchanged.
     */
    @Override
    public void onTitleReceived(String url, String title) {
        String host;
        try {
            host = Uri.parse(url).getHost();
            boolean startWithHost = !TextUtils.isEmpty(host) && title.startsWith(host);
            if (url == null || EJSPageController.BLANK_URL.equals(url) || TextUtils.equals(url, title) || startWithHost) {
                return;
            }
            if (!url.contains("ejs_pagetitle")) {
                if (!TextUtils.isEmpty(title)) {
                    pageView.getPageControl().setTitle(title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWebProgress(WebView webView, int newProgress) {
        // Network images, once blocked by the settings, are unblocked from 80 percent on. Pending
        // simulated ticks are cleared so that each real report starts a fresh tick chain.
        if (newProgress < 100 && !(pageView instanceof Epth5EJSFragment)) {
            pageView.getProgressBar().setVisibility(View.VISIBLE);
        }
        // 加载完毕之后图片显示
        if (newProgress >= 80 && webView.getSettings().getBlockNetworkImage()) {
            webView.getSettings().setBlockNetworkImage(false);
        }
        progressHandler.removeCallbacksAndMessages(null);
        updateProgress(newProgress);

    }

    @Override
    public void onUrlLoading(WebView webView, String url) {
        // substring(4) drops the "tel:" or "sms:" prefix: "tel:123" dials "123".
        if (url.startsWith("tel:")) {
            String telNo = url.substring(4);
            PhoneUtil.call(webView.getContext(), telNo);
        } else if (url.startsWith("sms:")) {
            String phone = url.substring(4);
            DeviceUtil.sendSms(webView.getContext(), phone);
        } else if (!"".equals(restUrl) && url.startsWith(restUrl + "login/oauth2login")) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "refreshToken");
            map.put("isautologout", "0");
            map.put("isforce", "1");
            PluginManager.getInstance().invoke(appContext, "sso.provider.serverOperation", map,
                    new ResponseCallback<JsonObject>() {

                        @Override
                        public void onResponse(JsonObject response) {
                            if (TextUtils.isEmpty(lastAuthorizeUrl)) {
                                webView.loadUrl(StringUtil.encodeNonAscii(syncCookies(pageView.getEJSBean().pageUrl)));
                            } else {
                                webView.loadUrl(StringUtil.encodeNonAscii(syncCookies(lastAuthorizeUrl)));
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, @Nullable String msg, @Nullable JsonObject errorResponse) {
                            PageControl pageControl = pageView.getPageControl();
                            if (pageControl != null) {
                                PageStateView stateView = pageControl.getStateView();
                                if (stateView != null) {
                                    stateView.showLayout(1);
                                }
                            }
                        }

                    });
        } else {
            // The authorize URL is remembered for the token-refresh path above. Only http and
            // https URLs are then loaded; any other scheme is dropped.
            if (!"".equals(restUrl) && url.startsWith(restUrl + "rest/oauth2/authorize")) {
                lastAuthorizeUrl = url;
                url = syncCookies(url);
            }
            if (URLUtil.isNetworkUrl(url)) {
                webView.loadUrl(StringUtil.encodeNonAscii(url));
            }
        }
    }

    /**
     * 处理错误
     */
    @Override
    public void onReceiveError(WebView webView, String url, int errorCode, String description) {
        // 忽略加载小图标时的错误信息
        if (url.endsWith("favicon.ico") && errorCode == 404) {
            return;
        }
        pageView.getProgressBar().setProgress(0);
        if (pageView != null && pageView.getPageControl() != null) {
            pageView.getPageControl().hideLoading();
        }
        // The error code and description are reported to the page's script side through Callback.
        new Callback(String.valueOf(errorCode), pageView.getEjsWebView()).applyNativeError(url, description);
        // 如果当前页面无法访问
        if (Uri.decode(url).equals(pageView.getEJSBean().pageUrl) || Uri.decode(url).equals(pageView.getEJSBean().pageUrl + "/")) {
            PageControl pageControl = pageView.getPageControl();
            if (pageControl != null) {
                PageStateView stateView = pageControl.getStateView();
                if (stateView != null) {
                    stateView.showLayout(3);
                }
            }
            showLoading(false);
            webView.loadUrl(EJSPageController.BLANK_URL);
        }
        cancelTimeout();
    }

    @Override
    public void onSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // 证书无效时不继续加载
        handler.cancel();
    }

    /**
     * Creates the spinner once, as a 37x36 dp ImageView centred in llContent, and reuses it
     * afterwards. The cast assumes the drawable resource is an animation.
     */
    private void showLoading(boolean isShow) {
        if (pageView.getCardView() != null && pageView.getPageControl() != null) {
            if (loadingView == null) {
                loadingView = new ImageView(appContext);
                loadingView.setImageResource(R.drawable.frm_loading_first);
                loadingView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        DensityUtil.dpToPx(appContext, 37.0F), DensityUtil.dpToPx(appContext, 36.0F));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                RelativeLayout rlContent = (RelativeLayout) pageView.getPageControl().findViewById(R.id.llContent);
                rlContent.addView(loadingView, layoutParams);
            }
            AnimationDrawable animation = (AnimationDrawable) loadingView.getDrawable();
            if (loadingView != null && animation != null) {
                if (isShow) {
                    loadingView.setVisibility(View.VISIBLE);
                    animation.start();
                } else {
                    animation.stop();
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs only without a card view. -1 marks a simulated tick from progressHandler. Each tick
     * adds 2 below 90 (40 becomes 42), adds 1 from 90 to 95 (92 becomes 93), and stops the loop
     * above 95.
     */
    private void updateProgress(int newProgress) {
        if (pageView.getCardView() == null) {
            ProgressBar progressBar = pageView.getProgressBar();
            int oldProgress = progressBar.getProgress();
            if (newProgress == -1 || oldProgress >= newProgress) {
                int nextProgress = oldProgress + 2;
                if (oldProgress >= 90 && oldProgress <= 95) {
                    progressBar.setProgress(nextProgress - 1);
                } else if (oldProgress >= 90) {
                    return;
                } else {
                    progressBar.setProgress(nextProgress);
                }
            } else if (newProgress >= 100) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                return;
            } else if (newProgress < 95) {
                // A real value below 95 that is above the bar adds 3 to the bar rather than
                // jumping to it, so 20 with a report of 50 becomes 23.
                progressBar.setProgress(oldProgress + 3);
            }
            // Every path that has not returned schedules the next tick 100 ms later.
            Message msg = progressHandler.obtainMessage();
            msg.arg1 = -1;
            progressHandler.sendMessageDelayed(msg, 100);
        }

    }

    /**
     * Built without a Looper argument, so the Handler uses the looper of the thread that
     * constructs this client. arg1 carries the -1 tick marker.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateProgress(msg.arg1);
        }
    };
    private String restUrl = "";
    private String lastAuthorizeUrl = "";

    /**
     * The view must be the WebView, because the timeout casts it to call loadUrl. onPageStart
     * passes its WebView.
     */
    private void startTimeout(final View view) {
        cancelTimeout();
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        // The local copy lets the task cancel its own timer even after refreshTimer has been
        // replaced.
        final Timer timer = refreshTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the first run makes the 1 ms period fire only once. The UI
                // work is posted to the view because TimerTask runs on the timer's own thread.
                timer.cancel();
                timer.purge();
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        PageControl pageControl = pageView.getPageControl();
                        if (pageControl != null) {
                            pageControl.hideLoading();
                            // A timeout shows state layout 2, hides the progress bar through
                            // updateProgress(100) and replaces the content with the blank URL.
                            pageControl.getStateView().showLayout(2);
                        }
                        updateProgress(100);
                        ((WebView) view).loadUrl(EJSPageController.BLANK_URL);
                        showLoading(false);
                    }
                });
            }
        }, timeoutMillis, 1);
    }

    private void cancelTimeout() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }
}
