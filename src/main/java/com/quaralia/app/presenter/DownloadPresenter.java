/*
 * Drives a download page from its launching intent. The constructor works out the target file from
 * the url, filename and type extras; start shows an existing file as done or begins the download
 * when asked; startDownload builds and enqueues one OkDownload task carrying the auth header. The
 * listener reports each step through post and, when the task completes, refreshes the size and can
 * open the file. pause cancels the task, and onDestroy clears the page and view references, which
 * the listener checks before using them.
 */
package com.quaralia.app.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.contact.LifecycleView;
import com.quaralia.app.contact.TrackingService;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.app.widget.sendto.SendToHelper;
import com.quaralia.baidumap.R;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.net.AuthHeaders;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one file into the user's download folder with OkDownload. Progress goes out as
 * EventBus 4101 events keyed by the url, with state 1 (progress), 3 (finished), 0 (cancelled) or
 * 2 (failed), so the page that shows this url follows the download.
 */
public class DownloadPresenter implements LifecycleView {
    private PageControl pageControl;
    private TrackingService view;
    private String url;
    private File file;
    private boolean openAfterComplete;
    /**
     * The current task; each startDownload replaces it after cancelling the old one.
     */
    private DownloadTask task;

    public DownloadPresenter(PageControl pageControl, TrackingService view) {
        this.pageControl = pageControl;
        this.view = view;
        Intent intent = pageControl.getActivity().getIntent();
        url = intent.getStringExtra("url");
        openAfterComplete = intent.getBooleanExtra("openAfterComplete", false);
        String filename = intent.getStringExtra("filename");
        // getLastPathSegment leaves out the query: ".../files/report.pdf?id=1" gives "report.pdf".
        if (TextUtils.isEmpty(filename) && url != null) {
            filename = Uri.parse(url).getLastPathSegment();
        }
        String type = intent.getStringExtra("type");
        // filename "report" with type "pdf" becomes "report.pdf"; "a.txt" stays as it is because
        // it already has a dot.
        if (!TextUtils.isEmpty(filename) && !TextUtils.isEmpty(type) && !filename.contains(".")) {
            filename += "." + type;
        }
        // Falls back to "download" when neither the extra nor the url yields a name.
        file = new File(CacheDirectory.getDownloadDir(), TextUtils.isEmpty(filename) ? "download" : filename);
    }

    @Override
    public void start() {
        Intent intent = pageControl.getActivity().getIntent();
        // A size is shown only for a file already on disk.
        view.showFileInfo(file.getName(), file.exists() ? FileUtil.formatFileSize(file.length()) : "");
        // reDownloaded skips the completed shortcut; the download then starts only if defaultStart
        // is also set.
        if (file.exists() && !intent.getBooleanExtra("reDownloaded", false)) {
            view.showCompleted();
            if (openAfterComplete) {
                openFile();
            }
        } else if (intent.getBooleanExtra("defaultStart", false)) {
            startDownload();
        }
    }

    /**
     * 开始下载
     */
    @Override
    public void startDownload() {
        if (TextUtils.isEmpty(url)) {
            pageControl.showToast(pageControl.getContext().getString(R.string.download_error));
            return;
        }
        // The old task is cancelled so that two tasks never write the same file.
        if (task != null) {
            task.cancel();
        }
        view.showDownloading();
        // The parent is the download folder passed to the File constructor, so it is never null.
        file.getParentFile().mkdirs();
        DownloadTask.Builder builder = new DownloadTask.Builder(url, file.getParent(), file.getName());
        // Progress callbacks come at most every 150 ms, which bounds the rate of progress events.
        builder.setMinIntervalMillisCallbackProcess(150);
        // A task OkDownload already marks as completed is downloaded again instead of ending at
        // once.
        builder.setPassIfAlreadyCompleted(false);
        // The request carries the Authorization header from AuthHeaders.
        builder.addHeader("Authorization", AuthHeaders.getAuthorization());
        task = builder.build();
        // a finished copy is replaced: the new download starts on no file, a stopped one continues
        if (StatusUtil.isCompleted(task)) {
            file.delete();
        }
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                // a server that names no length gives 0: the size is then what has arrived
                post(1, currentOffset, totalLength > 0 ? totalLength : currentOffset);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                if (cause == EndCause.COMPLETED) {
                    // Once complete the file on disk holds the whole download, so its length is
                    // both the amount received and the total.
                    post(3, file.length(), file.length());
                    if (view != null) {
                        view.showFileInfo(file.getName(), FileUtil.formatFileSize(file.length()));
                    }
                    if (openAfterComplete && pageControl != null) {
                        openFile();
                    }
                } else {
                    // Cancelled, as after pause, posts state 0; every other end posts 2, both with
                    // zero sizes.
                    post(cause == EndCause.CANCELED ? 0 : 2, 0, 0);
                    // A cancel shows no error toast.
                    if (cause != EndCause.CANCELED && pageControl != null) {
                        pageControl.showToast(pageControl.getContext().getString(R.string.download_error));
                    }
                }
            }
        });
    }

    private void post(int state, long sofar, long total) {
        Map<String, Object> data = new HashMap<>();
        // The url is the key by which a page recognises the events for its own download.
        data.put("url", url);
        data.put("state", state);
        data.put("sofar", sofar);
        data.put("total", total);
        EventBus.getDefault().post(new MessageEvent(4101, data));
    }

    /**
     * 暂停下载
     */
    @Override
    public void pause() {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 打开文件
     */
    @Override
    public void openFile() {
        // FileUtil.openFile returning false means the file could not be opened, and the user gets
        // a toast.
        if (!FileUtil.openFile(pageControl.getActivity(), file)) {
            pageControl.showToast(pageControl.getContext().getString(R.string.file_open_fail));
        }
    }

    /**
     * 转发：经分享页发给聊天对象
     */
    @Override
    public void sendToChat() {
        // The path is handed over through the SendToHelper singleton before the send page opens.
        SendToHelper.getInstance().filePath = file.getAbsolutePath();
        SendToActivity.go(pageControl.getActivity());
    }

    @Override
    public void onDestroy() {
        // The task keeps running after this; its callbacks still post events but skip the view and
        // page.
        view = null;
        pageControl = null;
    }
}
