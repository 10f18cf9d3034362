/*
 * Serves the page's file bridge calls: copy, delete, download, size, open, rename, screenshot and
 * file choosing. Every handler except downloadFile and selectFile first checks storage permission;
 * when it is missing, the handler requests it and fails at once, so the page must call again after
 * the user grants it. downloadFile has two paths. The background path uses OkDownload with auth
 * headers and a retry scheme, restarting a task with a single connection when the server does not
 * report a usable Content-Range. The other path hands the whole download to a plugin. screenShot
 * and selectFile do not answer directly: their results reach the page later, through the
 * screenshot helper holding the callback or through the OnChooseFile event bound to the call's
 * port.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.core.net.AuthHeaders;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.page.EJSPageController;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ejs.webshot.ScreenshotHelper;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.component.filechoose.FileChooseActivity;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IOApi implements IBridgeImpl {
    public static String RegisterName = "";

    /**
     * 文件拷贝
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void copyFile(EJSFragmentHost host, WebView webView, JSONObject param, Callback callback) {
        // The permission request does not block. The call fails right away with the no-permission
        // message instead of waiting for the user's answer.
        if (!PermissionHelper.checkPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_STORAGE)) {
            PermissionHelper.requestPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_STORAGE, PermissionHelper.REQUEST_CODE_STORAGE);
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }
        String path = param.optString("path");
        String newPath = param.optString("newPath");
        // Only the source is checked for existence. newPath goes to FileUtil.copyFile as given,
        // and an IOException's message is returned to the page.
        File file = new File(path);
        if (!file.exists()) {
            callback.applyFail(webView.getContext().getString(R.string.file_not_found));
        } else {
            try {
                FileUtil.copyFile(path, newPath);
                callback.applySuccess();
            } catch (IOException e) {
                e.printStackTrace();
                callback.applyFail(e.getMessage());
            }
        }
    }

    /**
     * 删除文件
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void deleteFile(EJSFragmentHost host, WebView webView, JSONObject param, Callback callback) {
        if (!PermissionHelper.checkPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_STORAGE)) {
            PermissionHelper.requestPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_STORAGE, PermissionHelper.REQUEST_CODE_STORAGE);
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }
        String path = param.optString("path");
        // The result of deleteFile is not checked. Once permission is held, success is reported
        // even when the path does not exist.
        FileUtil.deleteFile(new File(path));
        callback.applySuccess();
    }

    /**
     * 下载文件
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void downloadFile(final EJSFragmentHost host, final WebView webView, JSONObject param, final Callback callback) {
        String url = param.optString("url");
        String filename = param.optString("fileName");
        // optString turns a numeric 1 into "1", so both 1 and "1" enable a flag. Any other value,
        // or a missing key, leaves it off.
        boolean redownload = "1".equals(param.optString("reDownloaded"));
        boolean isBackground = "1".equals(param.optString("isBackground"));
        boolean defaultStart = "1".equals(param.optString("defaultStart"));
        boolean autoopen = "1".equals(param.optString("openAfterComplete"));

        if (TextUtils.isEmpty(url)) {
            callback.applyFail("地址不能为空");
            return;
        }
        // Only network URLs (http or https) are accepted. Any other scheme fails with an empty
        // message.
        if (!URLUtil.isNetworkUrl(url)) {
            callback.applyFail("");
            return;
        }

        if (!TextUtils.isEmpty(filename)) {
            // A base name longer than 40 characters is cut to its first 40 characters, and the
            // extension is kept. For example, 45 a's plus ".pdf" becomes 40 a's plus ".pdf". A
            // name with no dot is never shortened.
            if (filename.lastIndexOf(".") >= 0 && filename.substring(0, filename.lastIndexOf(".")).length() > 40) {
                filename = filename.substring(0, 40) + filename.substring(filename.lastIndexOf("."));
            }
            // 避免文件名中的/被当作目录分隔符
            filename = filename.replace("/", ":");
        }

        if (isBackground) {
            // Every request of the background download carries the current Authorization token and
            // a fixed User-Agent.
            Map<String, List<String>> headers = new HashMap<>();
            List<String> tokenList = new ArrayList<>();
            tokenList.add(AuthHeaders.getAuthorization());
            List<String> platformlList = new ArrayList<>();
            platformlList.add("EpointMobile/Platform_ANDROID");
            headers.put("Authorization", tokenList);
            headers.put("User-Agent", platformlList);

            // A one-element array lets the anonymous listener replace the task when it rebuilds
            // it. The inner class cannot reassign a captured local variable.
            final com.liulishuo.okdownload.DownloadTask[] tasks = new com.liulishuo.okdownload.DownloadTask[1];
            com.liulishuo.okdownload.DownloadTask.Builder builder = new com.liulishuo.okdownload.DownloadTask.Builder(
                    url,
                    CacheDirectory.getDownloadDir(),
                    filename
            );
            builder.setMinIntervalMillisCallbackProcess(150);
            // Unless reDownloaded is "1", a file that is already complete is passed over without
            // fetching it again.
            builder.setPassIfAlreadyCompleted(!redownload);
            builder.setHeaderMapFields(headers);
            tasks[0] = builder.build();

            tasks[0].enqueue(new DownloadListener4WithSpeed() {
                @Override
                public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task) {
                }

                @Override
                public void blockEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo info, @NonNull SpeedCalculator cause) {
                }

                @Override
                public void connectTrialEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int responseCode, @NonNull Map<String, List<String>> header) {
                    super.connectTrialEnd(task, responseCode, header);

                    //是否已经尝试过
                    if (task.getSetConnectionCount() != null && task.getSetConnectionCount() == 1) {
                        return;
                    }

                    boolean needRetry = false;
                    // Looks for a Content-Range header whose value contains "/", for example
                    // "bytes 0-0/1024". The key is matched without regard to case. The first
                    // matching key ends the scan, whatever its values contain.
                    if (header.toString().toLowerCase().contains("content-range")) {
                        for (String key : header.keySet()) {
                            if ("content-range".equalsIgnoreCase(key)) {
                                for (String v : header.get(key)) {
                                    if (v.contains("/")) {
                                        needRetry = true;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }

                    // With no such header, the task is tagged "redownload" and cancelled. taskEnd
                    // then sees the tag and restarts the download.
                    if (!needRetry) {
                        task.setTag((Object) "redownload");
                        task.cancel();
                    }
                }

                @Override
                public void progressBlock(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, long currentOffset, @NonNull SpeedCalculator cause) {
                }

                @Override
                public void progress(@NonNull com.liulishuo.okdownload.DownloadTask task, long currentOffset, @NonNull SpeedCalculator cause) {
                }

                @Override
                public void connectEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int requestHeaderFieldCount, int totalHeaderFieldCount, @NonNull Map<String, List<String>> requestHeaders) {
                }

                @Override
                public void connectStart(@NonNull com.liulishuo.okdownload.DownloadTask task, int responseHeaderFieldCount, @NonNull Map<String, List<String>> responseHeaders) {
                }

                @Override
                public void infoReady(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                }

                @Override
                public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull com.liulishuo.okdownload.core.cause.EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator model) {
                    // For a tagged task, taskEnd cancels it in the dispatcher and removes its
                    // stored breakpoint, so the retry starts from scratch. It then rebuilds the
                    // task with one connection and re-enqueues it with this same listener. The
                    // page callback is not invoked for the cancelled attempt.
                    if (task.getTag() != null && TextUtils.equals("redownload", task.getTag().toString())) {
                        com.liulishuo.okdownload.OkDownload.with().downloadDispatcher().cancel(task.getId());
                        com.liulishuo.okdownload.OkDownload.with().breakpointStore().remove(task.getId());

                        com.liulishuo.okdownload.DownloadTask.Builder newBuilder = task.toBuilder();
                        newBuilder.setConnectionCount(1);
                        tasks[0] = newBuilder.build();
                        tasks[0].removeTag();
                        tasks[0].enqueue(this);
                        return;
                    }

                    File file = task.getFile();
                    // The tag is cleared so a stale "redownload" marker cannot trigger a restart
                    // later.
                    task.setTag((Object) null);
                    if (cause == com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
                        Map<String, Object> result = new HashMap<>();
                        // Returns the absolute path as filePath, or "" when the task has no file.
                        result.put("filePath", file != null ? file.getAbsolutePath() : "");
                        callback.applySuccess(result);

                        if (autoopen && file != null && file.exists()) {
                            // The activity used to open the file comes from the page control, then
                            // from the WebView context if that is an Activity, then from the first
                            // unfinished activity on the app stack. If none is found the file is
                            // not opened, although success was already reported.
                            Activity activity = null;
                            PageControl pageControl = host.getPageControl();
                            if (pageControl != null) {
                                activity = pageControl.getActivity();
                            } else {
                                Context context = webView.getContext();
                                if (context instanceof Activity) {
                                    activity = (Activity) context;
                                }
                            }

                            if (activity == null || activity.isFinishing()) {
                                for (Activity obj : ImageOptions.getApplication().getStackActivityList()) {
                                    if (obj != null && !obj.isFinishing()) {
                                        activity = obj;
                                        break;
                                    }
                                }
                            }

                            if (activity != null && !activity.isFinishing()) {
                                FileUtil.openFile(activity, file);
                            }
                        }
                    } else {
                        // When the same task is already busy, the partial file is deleted and
                        // tasks[0] is cancelled and re-enqueued with this listener, instead of
                        // reporting a failure.
                        if (cause == com.liulishuo.okdownload.core.cause.EndCause.SAME_TASK_BUSY) {//文件正在下载中
                            File resultfile = task.getFile();
                            if (resultfile != null && resultfile.exists()) {
                                resultfile.delete();
                            }
                            tasks[0].cancel();
                            tasks[0].removeTag();
                            tasks[0].enqueue(this);
                        } else if (cause == com.liulishuo.okdownload.core.cause.EndCause.CANCELED) {//任务取消
                            File resultfile = task.getFile();
                            if (resultfile != null && resultfile.exists()) {
                                resultfile.delete();
                            }
                        } else {
                            // Any other end cause is reported by its enum name, for example
                            // "ERROR".
                            callback.applyFail(cause.toString());
                        }
                    }
                }
            });
        } else {
            // The foreground path hands the download to a plugin, with the flags passed as "1" or
            // "0". Success is reported as soon as the plugin responds, and no file path is
            // returned.
            Map<String, String> pluginReq = new HashMap<>();
            pluginReq.put("method", "goDownloadFile");
            pluginReq.put("url", url);
            pluginReq.put("filename", filename);
            pluginReq.put("redownload", redownload ? "1" : "0");
            pluginReq.put("autoopen", autoopen ? "1" : "0");
            pluginReq.put("autostart", defaultStart ? "1" : "0");
            PluginManager.getInstance().invoke(webView.getContext(), "workplatform.provider.openNewPage", pluginReq, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    callback.applySuccess();
                }

                @Override
                public void onFailure(int statusCode, @Nullable String message, @Nullable JsonObject errorBody) {
                    callback.applyFail(message);
                }
            });
        }
    }

    /**
     * 获取文件大小
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void getFileSize(EJSFragmentHost host, WebView webView, JSONObject param, Callback callback) {
        if (!PermissionHelper.checkPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_STORAGE)) {
            PermissionHelper.requestPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_STORAGE, PermissionHelper.REQUEST_CODE_STORAGE);
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }
        String filePath = param.optString("path");
        File file = new File(filePath);
        if (!file.exists()) {
            callback.applyFail(webView.getContext().getString(R.string.file_not_found));
            return;
        }
        // The size is returned in bytes as a string, for example "2048". For a directory,
        // File.length() is unspecified and does not give the size of its contents.
        long fileSize = file.length();
        Map<String, String> result = new HashMap<>();
        result.put("size", fileSize + "");
        callback.applySuccess(result);
    }

    /**
     * 打开文件
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void openFile(EJSFragmentHost host, WebView webView, JSONObject param, Callback callback) {
        if (!PermissionHelper.checkPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_STORAGE)) {
            PermissionHelper.requestPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_STORAGE, PermissionHelper.REQUEST_CODE_STORAGE);
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }

        String filePath = param.optString("path");
        File file = new File(filePath);
        // Directories and missing paths are both rejected with the generic request-error message.
        if (!file.exists() || file.isDirectory()) {
            callback.applyFail(host.getPageControl().getContext().getString(R.string.status_request_error));
        } else {
            // FileUtil.openFile returns a boolean, which decides between success and the
            // open-failed message.
            boolean canOpen = FileUtil.openFile(host.getPageControl().getActivity(), file);
            if (canOpen) {
                callback.applySuccess();
            } else {
                callback.applyFail(webView.getContext().getString(R.string.file_open_fail));
            }
        }
    }

    /**
     * 重命名
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void renameFile(EJSFragmentHost host, WebView webView, JSONObject param, Callback callback) {
        if (!PermissionHelper.checkPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_STORAGE)) {
            PermissionHelper.requestPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_STORAGE, PermissionHelper.REQUEST_CODE_STORAGE);
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }
        String path = param.optString("path");
        String newName = param.optString("newName");
        File file = new File(path);
        // The new name keeps the file's directory. Without newSuffix, the old extension is
        // appended: for /a/report.pdf, newName "final" becomes final.pdf. A newSuffix is appended
        // as given, so it must include its own dot; ".txt" gives final.txt.
        if (!file.exists() && !file.isFile()) {
            callback.applyFail(webView.getContext().getString(R.string.file_not_found));
        } else {
            if (param.has("newSuffix")) {
                newName += param.optString("newSuffix");
            } else {
                String suffix = file.getName();
                if (suffix.contains(".")) {
                    newName += suffix.substring(suffix.lastIndexOf("."), suffix.length());
                }
            }
            File r = new File(file.getParent(), newName);
            if (file.renameTo(r)) {
                Map<String, String> result = new HashMap<>();
                result.put("path", r.getAbsolutePath());
                callback.applySuccess(result);
            } else {
                // A failed renameTo is reported with an empty message.
                callback.applyFail("");
            }
        }
    }

    /**
     * 截屏
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void screenShot(EJSFragmentHost host, final WebView webView, JSONObject param, Callback callback) {
        if (!PermissionHelper.checkPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_STORAGE)) {
            PermissionHelper.requestPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_STORAGE, PermissionHelper.REQUEST_CODE_STORAGE);
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }
        // A missing captureType or a value of 1 gives type 1; any other value gives 0. The type is
        // passed to the helper as a string.
        int type = param.optInt("captureType", 1) == 1 ? 1 : 0;
        String localFileDir = CacheDirectory.getImageDir();
        File localFileDirFile = new File(localFileDir);
        if (!localFileDirFile.exists()) {
            localFileDirFile.mkdirs();
        }
        // The screenshot is saved as the current time in milliseconds plus ".jpg", in the image
        // cache directory, which is created first if it is missing.
        String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";

        // The helper is a shared instance that is re-initialized on every call. init must come
        // before startCapture, and the helper receives the callback that returns the result to the
        // page.
        ScreenshotHelper screenshotHelper = ScreenshotHelper.getInstance();
        screenshotHelper.init(webView, localFileDir, String.valueOf(type), fileName, host.getPageControl().getContext(), callback);
        screenshotHelper.startCapture();
    }

    /**
     * 选择文件
     *
     * @param host
     * @param webView
     * @param param
     * @param callback
     */
    public static void selectFile(EJSFragmentHost host, WebView webView, JSONObject param, Callback callback) {
        // A missing "multi" value reads as 0.
        int selectMore = param.optInt("multi");

        Boolean chooser;
        try {
            // Checks by name whether the newer chooser class can be loaded. If it can, that
            // chooser is used with the multi value; otherwise the older chooser is used, which
            // takes no multi argument.
            Class.forName("com.quaralia.ui.component.filechoose.FileChoose2Activity");
            chooser = true;
        } catch (ClassNotFoundException e) {
            chooser = false;
            e.printStackTrace();
        }
        if (chooser) {
            FileChoose2Activity.startForResult(host.getPageControl().getFragment(), selectMore, true, EJSPageController.REQUEST_CHOOSE_FILE);
        } else {
            FileChooseActivity.startForResult(host.getPageControl().getFragment(), EJSPageController.REQUEST_CHOOSE_FILE);
        }
        // The handler returns without invoking the callback. The chosen files reach the page
        // later, through the OnChooseFile event bound to this call's port.
        host.getWebloaderControl().registerEvent("OnChooseFile", callback.getPort());// 注册文件选择的回调端口
    }

}
