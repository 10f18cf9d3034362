/*
 * Runs a mini-program page inside an EJS web view. reload chooses one of two paths: it loads the
 * page URL directly when the page was opened as a task root, or it resolves the page by its index
 * page type, either from bundled assets or from a downloaded package. For a package,
 * loadNormalPage finds the unpacked directory from a cached detail record and passes it to
 * checkPluginAndUpdate, which parses plugin.json, shows the page at once and then compares
 * versions with the server. On a version mismatch, plugin.json is rewritten with a needUpdate
 * flag, so the next open downloads the package again. When no cache exists, requestDetail feeds
 * detailCallback, which caches the detail, downloads and unzips the package and then calls
 * checkPluginAndUpdate again. epth5Bean, navConfig and fromTaskRoot are shared state changed along
 * these paths.
 */
package com.quaralia.ejs.epth5.control;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.observer.BaseDataObserver;
import com.quaralia.core.net.retry.RetryTransformers;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.app.JsonUtil;
import com.quaralia.core.app.Logger;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.common.callback.AsyncCallback;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.core.common.task.AsyncTaskRunner;
import com.quaralia.ejs.R;
import com.quaralia.ejs.api2.ModuleApiCall;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.bean.EpthDetailBean;
import com.quaralia.ejs.epth5.view.Epth5EJSFragment;
import com.quaralia.ejs.epth5.view.Epth5EJSWebLoader;
import com.quaralia.ejs.epth5.view.Epth5Host;
import com.quaralia.ejs.page.EJSPageController;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ejs.web.ActivityStack;
import com.quaralia.ejs.web.DownloadCallback;
import com.quaralia.ejs.web.HtmlUtils;
import com.quaralia.ejs.web.ResourceLoader;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Page controller for mini-program pages; closing goes through ActivityStack so that all loaders
 * of one mini-program can be ended together.
 */
public class EpthPresenter extends EJSPageController {

    /**
     * Created lazily by the first markPluginNeedUpdate call and reused for every later plugin.json
     * rewrite.
     */
    private AsyncTaskRunner taskExecutor = null;

    /**
     * Set by reload when the task's top activity is a loader and the host's page URL does not
     * parse as a mini-program URI. It sends reload down the direct-URL branch and stops
     * dispatchPageCreated from firing OnPageCreated.
     */
    private boolean fromTaskRoot = false;

    private final Epth5Host hostFragment;

    /**
     * Presenter内部使用的
     */
    private Gson gson = new Gson();

    public Epth5Bean epth5Bean;

    /**
     * Working nav style handed to hostFragment.setNavStyle and read by loadWithNavStyle;
     * parsePluginJson replaces it whenever plugin.json is read without the needUpdate flag.
     */
    public Epth5Bean.NavStyleConfig navConfig;

    public EpthPresenter(Epth5Host hostFragment, EJSBean ejsBean, Epth5Bean epth5Bean, EJSWebView webView) {
        super(hostFragment, ejsBean, webView);
        this.bridgeAuth.setAuthSuccess(true);
        this.epth5Bean = epth5Bean;
        // navConfig stays null when there is no bean or no nav style, and loadWithNavStyle then
        // uses a plain loadUrl.
        if (this.epth5Bean != null && this.epth5Bean.navStyleConfig != null) {
            this.navConfig = this.epth5Bean.navStyleConfig.copy();
        }
        this.hostFragment = hostFragment;
    }

    /**
     * Runs on the background runner: reads dir/plugin.json, deletes it, and writes the same JSON
     * back with needUpdate set to "1" if it had content. The next parsePluginJson call sees the
     * flag, returns 0 and requests a fresh package. If the file was empty it stays deleted, so
     * checkPluginAndUpdate later shows the fail view. Both callbacks are empty, so the result is
     * not reported anywhere.
     */
    private void markPluginNeedUpdate(final File dir) {
        if (taskExecutor == null) {
            taskExecutor = new AsyncTaskRunner();
        }
        taskExecutor.execute(new Callable<Boolean>() {
                                 @Override
                                 public Boolean call() throws Exception {
                                     File pluginFile = new File(dir, "plugin.json");
                                     String source = FileUtil.readFile(pluginFile);
                                     FileUtil.deleteFile(pluginFile);
                                     if (!TextUtils.isEmpty(source)) {
                                         JsonObject content = gson.fromJson(source, JsonObject.class);
                                         content.addProperty("needUpdate", "1");
                                         FileUtil.writeFile(pluginFile.getAbsolutePath(), content.toString());
                                     }
                                     return true;
                                 }
                             },
                new AsyncCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                    }
                });
    }

    /**
     * With the "translucent" style (case-insensitive), the page would sit under the status bar. So
     * the HTML is fetched and a body padding equal to the status bar height in dp is injected; a
     * height of 24 gives "<style>body{padding-top:24px}</style>" in the head.
     */
    private void loadWithNavStyle(final String url) {
        if (this.navConfig != null && "translucent".equalsIgnoreCase(this.navConfig.navStyle)) {
            final View rootView = this.hostFragment.getPageControl().getStateLayout().getContentView();
            // The outer post runs the measurement once the root view's queue reaches it. The fetch
            // runs on a new thread so it stays off the main thread, and the final post returns to
            // the view's thread for the web view call.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    int height = DeviceUtil.getStatusBarHeight(rootView.getContext());
                    final int statusBarHeight = DensityUtil.pxToDp(hostFragment.getPageControl().getContext(), height);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String html = HtmlUtils.fetchUrlContent(url);
                            final String page = HtmlUtils.injectIntoHead(html, "<style>" +
                                    "body{" +
                                    "padding-top:" + statusBarHeight + "px" +
                                    "}" +
                                    "</style>");
                            rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Passing url as the base URL lets relative links and
                                    // resources in the rewritten HTML resolve as they would for a
                                    // normal loadUrl.
                                    webView.loadDataWithBaseURL(url, page, null, HtmlUtils.defaultCharset, null);
                                }
                            });
                        }
                    }).start();
                }
            });
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 读取本地plugin.json文件
     *
     * @return <ul>
     * <li>-1：文件内容为空或无效</li>
     * <li>0：有新版本，需要更新</li>
     * <li>1：plugin.json文件内容有效</li>
     * </ul>
     */
    private int readLocalPluginStatus() throws Exception {
        String assetPath = Uri.parse(epth5Bean.epth5UriBean.getIndexPage()).getHost() + "/plugin.json";
        AssetManager am = ImageOptions.getApplication().getResources().getAssets();
        InputStream inputStream = am.open(assetPath);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            reader.close();
        }
        CharSequence result = sb.toString();
        // Lines are joined without separators, which JSON parsing tolerates. parsePluginJson may
        // also start a detail request when the content carries needUpdate "1".
        return parsePluginJson(result);
    }

    @Override
    public void reload() {
        // Needs a live activity and a page URL. Without them, the else branch shows a data-error
        // message and finishes the activity.
        Activity activity = hostFragment.getPageControl().getActivity();
        if (activity != null && pageBean != null && pageBean.pageUrl != null) {
            Activity parentActivity = ActivityStack.getTopActivityForTask(activity.getTaskId());
            try {
                // Any parse exception counts as not being a task root.
                fromTaskRoot = parentActivity instanceof Epth5EJSWebLoader
                        && Epth5UriBean.parse(this.hostFragment.getEJSBean().pageUrl) == null;
            } catch (Exception ex) {
                ex.printStackTrace();
                fromTaskRoot = false;
            }
            if (this.epth5Bean == null) {
                this.epth5Bean = new Epth5Bean();
            }
            // The URI bean is replaced only when the current page URL parses; otherwise the one
            // supplied at construction is kept.
            Epth5UriBean epth5UriBean = Epth5UriBean.parse(pageBean.pageUrl);
            if (epth5UriBean != null) {
                this.epth5Bean.epth5UriBean = epth5UriBean;
            }
            // The fragment is rebuilt and the nav style applied before any branch, so error pages
            // also get the navigator.
            this.hostFragment.reloadPage();
            this.hostFragment.initNavigator();
            this.hostFragment.setNavStyle(this.navConfig);
            if (fromTaskRoot) {
                // epth5Bean cannot be null here after the assignment above, so in practice this
                // test is on the URI bean.
                if (this.epth5Bean == null
                        || this.epth5Bean.epth5UriBean == null) {
                    this.hostFragment.getPageControl().getStateLayout().showError();
                    this.showErrorPage(ImageOptions.getApplication()
                            .getString(R.string.epth5_load_filed));
                    return;
                }
                // Registers this loader under the appguid so that ActivityStack.hasActiveTask and
                // closeLoaders can find it.
                if (activity instanceof Epth5EJSWebLoader) {
                    //标记当前activity的appguid
                    ActivityStack.addLoader(this.epth5Bean.epth5UriBean.getAppguid(),
                            (Epth5EJSWebLoader) activity);
                }
                // Only http and https URLs are blocked when the network type is -1; file URLs
                // still load offline.
                if (DeviceUtil.getNetworkType(this.webView.getContext()) == -1 &&
                        (this.pageBean.pageUrl.startsWith("http://") ||
                        this.pageBean.pageUrl.startsWith("https://"))) {
                    //无网络时无法加载远程页面
                    this.hostFragment.getPageControl().getErrorView().showError(0);
                    return;
                }
                String indexUrl = replaceUserPlaceholders(this.pageBean.pageUrl);
                loadWithNavStyle(indexUrl);
                return;
            }
            // Outside the task-root branch a parsed mini-program URI is required. The raw page URL
            // becomes the error page message.
            if (this.epth5Bean.epth5UriBean == null) {
                showErrorPage(pageBean.pageUrl);
                return;
            }
            this.hostFragment.getPageControl().getStateLayout().showContent();
            this.loadByIndexPageType();
        } else {
            //数据异常，提示并结束当前页面
            this.hostFragment.getPageControl().showMessage(this.hostFragment.getPageControl().getContext().getString(R.string.status_data_error));
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void loadPage(String indexPage) {
        this.hostFragment.reloadPage();
        this.hostFragment.initNavigator();
        this.hostFragment.setNavStyle(this.navConfig);
        if (!TextUtils.isEmpty(this.epth5Bean.extraData)) {
            if (indexPage.contains("?")) {
                indexPage = indexPage + "&" + this.epth5Bean.extraData;
            } else {
                indexPage = indexPage + "?" + this.epth5Bean.extraData;
            }
        }
        // This check comes after the fragment reset, so the navigator is set up even when no web
        // view exists.
        if (this.webView == null) {
            return;
        }
        loadWithNavStyle("file:///" + indexPage);
    }

    @Override
    protected void dispatchPageCreated() {
        // Fires only once both the hidden and created flags are set, and never for pages opened as
        // task roots.
        if (this.hidden && this.created) {
            if (this.eventDispatcher.hasEvent("OnPageCreated") && !isFromTaskRoot()) {
                this.eventDispatcher.onPageCreated();
            }
        }
    }

    @Override
    protected void dispatchPageResume() {
        // Same gating as dispatchPageCreated but with the resumed flag, and without the task-root
        // exclusion.
        if (this.hidden && this.resumed) {
            if (this.eventDispatcher.hasEvent("OnPageResume")) {
                this.eventDispatcher.onPageResume();
            }
        }
    }

    public void closeTask() {
        Activity activity = this.hostFragment.getPageControl().getActivity();
        // A host that is not a loader is simply finished.
        if (!(activity instanceof Epth5EJSWebLoader)) {
            activity.finish();
            return;
        }
        //当前activity为loader
        Epth5EJSWebLoader loader = (Epth5EJSWebLoader) activity;
        // The ActivityStack list for the task is read with its last entry as the top activity.
        List<Activity> activities = ActivityStack.activitiesByTask.get(loader.getTaskId());
        int count = activities.size();
        List<Epth5EJSWebLoader> finishLoaderActivities = new ArrayList<>();
        finishLoaderActivities.add(loader);
        //判断当前任务栈内最后一个Activity是否为当前Loader
        if (count > 0 && activities.get(count - 1) == activity) {
            if (count > 1) {
                //收集任务栈内与当前小程序epth5Id相同的loader
                for (int i = activities.size() - 2; i >= 0; i--) {
                    Activity activityInner = activities.get(i);
                    if (activityInner instanceof Epth5EJSWebLoader) {
                        Epth5EJSWebLoader subLoader = (Epth5EJSWebLoader) activityInner;
                        if (TextUtils.equals(((Epth5Host) subLoader.fragment).getEpthPresenter().epth5Bean.epth5Id,
                                epth5Bean.epth5Id)) {
                            finishLoaderActivities.add(subLoader);
                        }
                    }
                }
                // If every activity in the task belongs to this mini-program, nothing is finished:
                // the registry is reset and the task is sent to the back. For example, three
                // loaders of the same id in a three-activity task give 3 == 3.
                if (finishLoaderActivities.size() == activities.size()) {
                    ActivityStack.init();
                    loader.moveTaskToBack(true);
                } else {
                    // interceptClose lets the web loader control veto the close. Loaders that are
                    // already finishing are skipped.
                    if (!this.hostFragment.getWebloaderControl().interceptClose()) {
                        //关闭当前task下所有同一小程序的loader
                        for (Epth5EJSWebLoader subLoader : finishLoaderActivities) {
                            if (!subLoader.isFinishing()) {
                                subLoader.finishWithTransition();
                            }
                        }
                    }
                }
            } else {
                // A task holding only this loader is also reset and sent to the back rather than
                // finished.
                ActivityStack.init();
                activity.moveTaskToBack(true);
            }
        } else {
            //只finish掉当前Loader自己
            loader.finishWithTransition();
        }
    }

    public boolean isFromTaskRoot() {
        return fromTaskRoot;
    }

    /**
     * 从assets中加载本地小程序页面
     */
    protected void loadAssetPage() {
        // Only status 1 loads the page. Status 0, status -1 or any exception fall through to
        // showError(3), though status 0 has already started a detail request inside
        // parsePluginJson.
        try {
            if (readLocalPluginStatus() == 1) {
                String path = StringUtil.trimPrefixAndSuffix(epth5Bean.epth5UriBean.getIndexPage(), "local://");
                path = StringUtil.trimPrefixAndSuffix(path, "/");
                loadPage("android_asset/" + path);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.hostFragment.getPageControl().getErrorView().showError(3);
    }

    protected void loadByIndexPageType() {
        // Any index page type other than these two values makes reload do nothing further.
        if (TextUtils.equals("appInternal_indexPage", this.epth5Bean.epth5UriBean.getIndexPageType())) {
            loadAssetPage();
        } else if (TextUtils.equals("normal_indexPage", this.epth5Bean.epth5UriBean.getIndexPageType())) {
            loadNormalPage();
        }
    }

    protected void loadNormalPage() {
        Activity activity = this.hostFragment.getPageControl().getActivity();
        if (activity instanceof Epth5EJSWebLoader) {
            //标记当前activity的appguid
            ActivityStack.addLoader(this.epth5Bean.epth5UriBean.getAppguid(),
                    (Epth5EJSWebLoader) activity);
        }
        final Epth5EJSFragment.LoadingView loadingView = this.hostFragment.getLoadingView();
        final Epth5EJSFragment.LoadFailView loadFailView = this.hostFragment.getLoadFailView();
        // The fail view is hidden and the loading view shown before any cache or network work.
        // This means a later failure callback only has to reveal the fail view.
        loadFailView.setVisibility(View.GONE);
        loadingView.setLoadingState(View.VISIBLE);
        // Retry re-requests the detail through detailCallback, using type 1 for debug and type 3
        // otherwise, the same choice as the first request.
        loadFailView.reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFailView.setVisibility(View.GONE);
                loadingView.setLoadingState(View.VISIBLE);
                requestDetail(epth5Bean.epth5UriBean.getAppguid(),
                        epth5Bean.epth5UriBean.isDebug() ? 1 : 3,
                        detailCallback);
            }
        });
        loadingView.setLoadingState(View.VISIBLE);
        // The cache key matches the one detailCallback writes, so the name and icon from the last
        // successful request appear before the network responds.
        EpthDetailBean cacheDetailBean = gson.fromJson(CacheUtil.get("epth5_info_"
                        + epth5Bean.epth5UriBean.getAppguid()),
                EpthDetailBean.class);
        if (cacheDetailBean != null) {
            updateTaskDescription(cacheDetailBean.name, cacheDetailBean.icon);
            loadingView.showTitle(cacheDetailBean.name, cacheDetailBean.icon);
        }
        // Debug mini-programs always fetch the detail and never use the cached package.
        if (this.epth5Bean.epth5UriBean.isDebug()) {
            requestDetail(this.epth5Bean.epth5UriBean.getAppguid(), 1, detailCallback);
        } else {
            // A missing cache record makes cacheDetailBean.name throw. It is caught here together
            // with a missing directory, and both fall back to a type 3 detail request.
            try {
                this.epth5Bean.epthDetail = cacheDetailBean;
                // Layout: cache path / epth5Form / appguid / app folder, where findAppDir picks
                // the folder named after the app when it exists.
                File dir = new File(CacheDirectory.getCachePath() + File.separator
                        + this.epth5Bean.epth5Form + File.separator
                        + this.epth5Bean.epth5UriBean.getAppguid() + File.separator);
                dir = findAppDir(dir, cacheDetailBean.name);
                if (!dir.exists()) {
                    throw new FileNotFoundException(String.format("files of epth5(%s) not exists", this.epth5Bean.epth5UriBean.getAppguid()));
                }
                checkPluginAndUpdate(dir);
            } catch (Exception ex) {
                ex.printStackTrace();
                requestDetail(this.epth5Bean.epth5UriBean.getAppguid(), 3, detailCallback);
            }
        }
    }

    /**
     * Shared callback for first loads, retries and needUpdate refreshes. A null body is routed to
     * onFailure with the generic load-failure text.
     */
    protected ResponseCallback<EpthDetailBean> detailCallback = new ResponseCallback<EpthDetailBean>() {
        @Override
        public void onResponse(@Nullable EpthDetailBean data) {
            if (data == null) {
                onFailure(-1, ImageOptions.getApplication()
                        .getString(R.string.epth5_load_filed), null);
                return;
            }
            epth5Bean.epthDetail = data;
            updateTaskDescription(data.name, data.icon);
            hostFragment.getLoadingView().showTitle(data.name, data.icon);
            // The detail is cached as JSON under epth5_info_ plus the appguid before the download
            // starts; loadNormalPage later reads that key.
            String appKey = "epth5_info_" + epth5Bean.epth5UriBean.getAppguid();
            CacheUtil.put(appKey, gson.toJson(data));
            // The download URL is the API base plus downloadmpapp?versionguid= and the version id,
            // so versionguid v1 gives ...downloadmpapp?versionguid=v1.
            String url = ModuleApiCall.getBaseUrl() + "downloadmpapp?versionguid=" + data.versionguid;
            File dir = new File(CacheDirectory.getCachePath() + File.separator
                    + epth5Bean.epth5Form + File.separator
                    + epth5Bean.epth5UriBean.getAppguid() + File.separator);
            downloadAndUnzip(url, dir, data.name);
        }

        @Override
        public void onFailure(int code, @Nullable String msg, @Nullable JsonObject response) {
            Epth5EJSFragment.LoadFailView loadFailView = hostFragment.getLoadFailView();
            String errorNotify = msg;
            loadFailView.errorTip.setText(errorNotify);
            loadFailView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 页面监听了OnClickMiniH5Close时交由页面处理，否则关闭任务
     */
    public void onCloseClick() {
        if (this.eventDispatcher.hasEvent("OnClickMiniH5Close")) {
            this.eventDispatcher.dispatchClose();
        } else {
            closeTask();
        }
    }

    /**
     * 更新taskDescription
     * 用于更新recentApps的名字和图标
     */
    @SuppressWarnings("deprecation")
    public void updateTaskDescription(final String label, String imageLink) {
        // An empty label falls back to the app name.
        String labelOrAppName = label;
        if (TextUtils.isEmpty(labelOrAppName)) {
            labelOrAppName = ImageOptions.getApplication().getString(R.string.app_name);
        }
        final Activity activity = hostFragment.getPageControl().getActivity();
        // Task descriptions need Lollipop. Beyond that, the description is set only while
        // ActivityStack reports an active task for this appguid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //还需要判断当前是否在任务栈内，如果不在，不需要设置taskDescription
            if (ActivityStack.hasActiveTask(this.epth5Bean.epth5UriBean.getAppguid())) {
                final String taskLabel = labelOrAppName;
                // The icon loads asynchronously. If it fails, the description is set with the
                // label alone, so the recents entry still shows the name.
                ResourceLoader.loadBitmap(imageLink, new AsyncCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        activity.setTaskDescription(new ActivityManager.TaskDescription(taskLabel, bitmap));
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        activity.setTaskDescription(new ActivityManager.TaskDescription(taskLabel));
                    }
                });
            }
        }
    }

    /**
     * 查找APP目录，找不到时返回传入的目录
     */
    private File findAppDir(File dir, String defaultDirName) {
        // Prefers dir/defaultDirName. Otherwise it takes the first entry of dir's listing, whose
        // order File.listFiles does not define. If neither is a directory, dir itself is returned.
        File pluginFile = new File(dir, defaultDirName);
        if (!pluginFile.exists() || !pluginFile.isDirectory()) {
            File[] appDirs = dir.listFiles();
            if (appDirs.length > 0) {
                pluginFile = appDirs[0];
            }
        }
        if (!pluginFile.exists() || !pluginFile.isDirectory()) {
            return dir;
        }
        return pluginFile;
    }

    /**
     * 检查Plugin文件，并且判定是否需要提示更新
     * 这里是加锁同步的
     */
    private synchronized void checkPluginAndUpdate(final File file) {
        // Synchronized because it is entered both from loadNormalPage and from the download
        // completion callback.
        File pluginFile = new File(file, "plugin.json");
        int status;
        if (pluginFile.exists()) {
            CharSequence result = FileUtil.readFile(pluginFile);
            status = parsePluginJson(result);
            // Status 1 shows the local package at once and then checks the server version in the
            // background. Status 0 needs nothing here, because parsePluginJson already requested a
            // refresh.
            if (status == 1) {
                //直接先加载
                loadFromDir(file);
                requestDetail(this.epth5Bean.epth5UriBean.getAppguid(),
                        !this.epth5Bean.epth5UriBean.isDebug() ? 3 : 1,
                        new ResponseCallback<EpthDetailBean>() {

                            @Override
                            public void onResponse(@Nullable EpthDetailBean data) {
                                //版本不一致时标记plugin.json需要更新
                                if (data != null && !TextUtils.equals(data.versionguid, epth5Bean.epthDetail.versionguid)) {
                                    markPluginNeedUpdate(file);
                                }
                            }

                            @Override
                            public void onFailure(int code, @Nullable String msg, @Nullable JsonObject response) {
                                Logger.logInfo(ImageOptions.getApplication()
                                        .getString(R.string.epth5_get_detail_filed) + "：" + msg);
                            }
                        });
            } else if (status == -1) {
                // Missing indexURL or versionName counts as an unusable package.
                hostFragment.getLoadFailView().setVisibility(View.VISIBLE);
            }

        } else {
            hostFragment.getLoadFailView().setVisibility(View.VISIBLE);
        }
    }

    private void requestDetail(String appGuid, int type, @NonNull final ResponseCallback<EpthDetailBean> callback) {
        // The request passes through the default retry transformer before results reach handleData
        // or handleFailure.
        ModuleApiCall.getVersionDetail(appGuid, type)
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(@Nullable JsonObject jsonObject) {
                        try {
                            EpthDetailBean epthDetail = gson.fromJson(jsonObject, EpthDetailBean.class);
                            // The icon is made absolute by prefixing the base URL up to "rest": a
                            // base of host/app/rest/ and icon img/a.png give host/app/img/a.png.
                            epthDetail.icon = ModuleApiCall.getBaseUrl().substring(0,
                                    ModuleApiCall.getBaseUrl().indexOf("rest"))
                                    + epthDetail.icon;
                            callback.onResponse(epthDetail);
                        } catch (RuntimeException ex) {
                            ex.printStackTrace();
                            callback.onFailure(-1, ImageOptions.getApplication()
                                    .getString(R.string.epth5_load_filed), jsonObject);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject jsonObject) {
                        callback.onFailure(code, message, jsonObject);
                    }
                });
    }

    /**
     * Returns -1 for empty input, 0 when needUpdate is "1", and 1 when both indexURL and
     * versionName are present. Malformed JSON throws to the caller.
     */
    private int parsePluginJson(CharSequence result) {
        if (!TextUtils.isEmpty(result)) {
            JsonParser parser = new JsonParser();
            JsonObject jo = parser.parse(result.toString()).getAsJsonObject();
            Uri uri = Uri.parse(JsonUtil.getString(jo, "indexURL"));
            String query = uri.getQuery();
            String indexUrl;
            if (TextUtils.isEmpty(query)) {
                indexUrl = uri.getPath();
            } else {
                indexUrl = uri.getPath() + "?" + query;
            }
            if (TextUtils.isEmpty(this.epth5Bean.epth5UriBean.getIndexPage())) {
                this.epth5Bean.epth5UriBean.setIndexPage(indexUrl);
            }
            String versionName = JsonUtil.getString(jo, "versionName");
            String status = JsonUtil.getString(jo, "needUpdate");
            if (TextUtils.equals(status, "1")) {
                // With the flag set, a fresh detail is requested (type 2 for debug, 3 otherwise)
                // and 0 is returned before the nav style is touched.
                requestDetail(this.epth5Bean.epth5UriBean.getAppguid(),
                        this.epth5Bean.epth5UriBean.isDebug() ? 2 : 3,
                        detailCallback);
                return 0;
            } else {
                //修改当前默认导航栏配置
                JsonElement je = jo.get("window");
                JsonObject window = null;
                // A missing or non-object window passes null to NavStyleConfig.parse.
                if (je instanceof JsonObject) {
                    window = (JsonObject) je;
                }
                this.epth5Bean.navStyleConfig = Epth5Bean.NavStyleConfig.parse(window);
                this.navConfig = this.epth5Bean.navStyleConfig.copy();
            }
            if (TextUtils.isEmpty(indexUrl) || TextUtils.isEmpty(versionName)) {
                return -1;
            } else {
                return 1;
            }
        }
        return -1;
    }

    /**
     * epth5Bean.path, when set, overrides the index page. Otherwise dir /c/guid/Demo and index
     * page index.html give /c/guid/Demo/index.html.
     */
    public void loadFromDir(File dir) {
        String indexPage = this.epth5Bean.path;
        if (TextUtils.isEmpty(indexPage)) {
            indexPage = new File(dir.getAbsolutePath() + "/" + this.epth5Bean.epth5UriBean.getIndexPage()).getPath();
        } else {
            indexPage = dir.getPath() + "/" + this.epth5Bean.path;
        }
        loadPage(indexPage);
    }

    @Override
    public void closeCurrentPage() {
        // When isLoaded is set, it is cleared and every loader of this appguid is closed instead
        // of just this page.
        if (isLoaded) {
            //修改为非加载状态
            isLoaded = false;
            //结束该小程序的所有loader
            ActivityStack.closeLoaders(this.epth5Bean.epth5UriBean.getAppguid());
        } else {
            super.closeCurrentPage();
        }
    }


    /**
     * 下载并解压至指定目录
     *
     * @param url     下载地址
     * @param baseDir 基目录
     * @param appDir  plugin.json会存放在这个目录下
     */
    private void downloadAndUnzip(String url, final File baseDir, final String appDir) {
        // appDir is the folder the package is expected to unpack into. Progress is only logged;
        // completion rescans with findAppDir, since the unpacked folder may not match the app
        // name.
        ResourceLoader.download(url, appDir, baseDir.getPath(), new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDownloadProgress(long current, long total) {
                Logger.logDebug("onNetProgress: ");
            }

            @Override
            public void onExtractStart() {
                Logger.logDebug("onStartDecompress: ");
            }

            @Override
            public void onExtractProgress(int count, int total) {
                Logger.logDebug("onDeCompress: ");
            }

            @Override
            public void onComplete() {
                Logger.logDebug("onEndSuccess: ");
                checkPluginAndUpdate(findAppDir(baseDir, appDir));
            }

            @Override
            public void onError(String msg) {
                Logger.logDebug("onEndFail: " + msg);
                // On failure the loading view is hidden and the fail view revealed, where its
                // reload button retries.
                hostFragment.getLoadingView().setLoadingState(View.GONE);
                hostFragment.getLoadFailView().setVisibility(View.VISIBLE);
            }
        });
    }

}
