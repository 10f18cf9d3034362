/*
 * Fetches remote resources in the background: a zip archive through OkDownload, and a bitmap
 * through a lazily created thread pool. The download sends an Authorization header, reports
 * progress, and on success unzips into the same directory, deletes the archive and notifies the
 * callback. Cancelled and other failed endings report the end cause's name. Bitmap loading hands a
 * Callable to TaskExecutor, which delivers the result to the AsyncCallback.
 */
package com.quaralia.ejs.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.core.net.AuthHeaders;
import com.quaralia.core.util.file.zip.UnzipCallback;
import com.quaralia.core.util.file.zip.ZipManager;
import com.quaralia.core.common.callback.AsyncCallback;
import com.quaralia.core.util.task.TaskExecutor;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ResourceLoader {
    /**
     * Created on the first loadBitmap call and reused for all later ones.
     */
    private static TaskExecutor executor;

    /**
     * 下载并自动解压缩
     */
    public static void download(String url, String fileName, String destDir, DownloadCallback callback) {
        // OkDownload takes headers as a name to value-list map, so the single Authorization value
        // is wrapped in a list.
        Map<String, List<String>> headers = new HashMap<>();
        List<String> authHeaderValues = new ArrayList<>();
        authHeaderValues.add(AuthHeaders.getAuthorization());
        headers.put("Authorization", authHeaderValues);
        com.liulishuo.okdownload.DownloadTask.Builder builder = new com.liulishuo.okdownload.DownloadTask.Builder(url,
                destDir,
                fileName + ".zip");
        // Progress is reported at most about every 150 ms, a file already completed is passed
        // rather than downloaded again, and a single connection is used instead of split blocks.
        builder.setMinIntervalMillisCallbackProcess(150);
        builder.setPassIfAlreadyCompleted(true);
        builder.setHeaderMapFields(headers);
        builder.setConnectionCount(1);
        final com.liulishuo.okdownload.DownloadTask task = builder.build();
        // onStart is called on the caller's thread before the task is queued, so it always comes
        // before any progress or end callback.
        if (callback != null) {
            callback.onStart();
        }
        task.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {
            // Holds the total size from infoReady and is sent as the max value with each progress
            // report.
            private long totalLength;

            @Override
            public void infoReady(@NonNull com.liulishuo.okdownload.DownloadTask task,
                          @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info,
                          boolean fromBreakpoint,
                          @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void progressBlock(@NonNull com.liulishuo.okdownload.DownloadTask task,
                          int blockIndex,
                          long increaseBytes,
                          @NonNull com.liulishuo.okdownload.SpeedCalculator info) {

            }

            @Override
            public void progress(@NonNull com.liulishuo.okdownload.DownloadTask task, long currentOffset, @NonNull com.liulishuo.okdownload.SpeedCalculator taskSpeed) {
                if (callback != null) {
                    callback.onDownloadProgress(currentOffset, totalLength);
                }
            }

            @Override
            public void blockEnd(@NonNull com.liulishuo.okdownload.DownloadTask task,
                          int blockIndex,
                          com.liulishuo.okdownload.core.breakpoint.BlockInfo info,
                          @NonNull com.liulishuo.okdownload.SpeedCalculator blockSpeed) {

            }

            @Override
            public void connectStart(@NonNull com.liulishuo.okdownload.DownloadTask task,
                          int blockCount,
                          @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull com.liulishuo.okdownload.DownloadTask task,
                          int responseCode,
                          int blockCount,
                          @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task) {

            }

            @Override
            public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task,
                          @NonNull com.liulishuo.okdownload.core.cause.EndCause cause,
                          @Nullable Exception realCause,
                          @NonNull com.liulishuo.okdownload.SpeedCalculator taskSpeed) {
                // Only a COMPLETED ending leads to extraction; CANCELED and all other causes end
                // in onError.
                if (cause == com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
                    File file = task.getFile();
                    // A completed task with no file on disk is reported as an error and nothing is
                    // unzipped.
                    if (file == null || !file.exists()) {
                        if (callback != null) {
                            callback.onError("file not exists");
                        }
                        return;
                    }
                    // Extraction goes into destDir itself, so the files sit next to the archive
                    // until onComplete deletes it.
                    ZipManager.getInstance().unzip(file.getAbsolutePath(), destDir, null, new UnzipCallback() {
                        @Override
                        public void onProgress(int progress, int max) {
                            if (callback != null) {
                                callback.onExtractProgress(progress, max);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (callback != null) {
                                callback.onExtractStart();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // The archive is deleted before onComplete is called, so only the
                            // extracted files remain when the caller is told.
                            File file = task.getFile();
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            if (callback != null) {
                                callback.onError(message);
                            }
                        }
                    });
                } else if (cause == com.liulishuo.okdownload.core.cause.EndCause.CANCELED) {
                    //clean cache if exist
                    File file = task.getFile();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    if (callback != null) {
                        callback.onError(cause.toString());
                    }
                } else {
                    if (callback != null) {
                        callback.onError(cause.toString());
                    }
                }
            }
        });
    }

    /**
     * 下载Bitmap
     */
    public static void loadBitmap(final String url, AsyncCallback<Bitmap> callback) {
        if (executor == null) {
            TaskExecutor.Builder builder = TaskExecutor.Builder.create();
            builder.setThreadCount(10);
            // A pool of 10 threads is set up the first time a bitmap is requested.
            executor = builder.build();
        }
        executor.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                URL imageurl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
                // Only the connect timeout is set; the read time is not limited here.
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                try {
                    // Any status other than 200 gives a null bitmap, and decodeStream also returns
                    // null for data it cannot decode.
                    if (conn.getResponseCode() == 200) {
                        try (InputStream inputStream = conn.getInputStream()) {
                            return BitmapFactory.decodeStream(inputStream);
                        }
                    }
                    return null;
                } finally {
                    // The connection is closed on every path, including returns and exceptions.
                    conn.disconnect();
                }
            }
        }, callback);
    }
}
