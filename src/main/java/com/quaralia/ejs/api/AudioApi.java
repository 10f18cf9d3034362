/*
 * Exposes recording and playback to web pages under the name "audio". Recording goes through the
 * instance from AudioRecorder.getInstance(). startRecord checks the permission and the durations
 * before it starts. stopRecord returns the file path and duration, and cancelRecord drops the
 * take. Playback keeps one static MediaPlayer shared by startPlay, stopPlay and the completion
 * listener. Each of these touches it only while holding the AudioApi.class lock, so a stop and a
 * new play cannot interleave.
 */
package com.quaralia.ejs.api;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quaralia.core.util.device.AudioRecorder;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 音频处理
 */
public class AudioApi implements IBridgeImpl {
    public static String RegisterName = "audio";

    //当前用于播放音频的播放器
    public static MediaPlayer mediaPlayer;

    public static void cancelRecord(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        AudioRecorder.getInstance().cancel();
        callback.applySuccess();
    }

    public static void startPlay(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        String path = params.optString("path");
        //开启线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                if (!file.exists()) {
                    callback.applyFail(view.getContext().getString(R.string.file_not_found));
                } else synchronized (AudioApi.class) {
                    try {
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }
                        // A player that is still playing is stopped, released and replaced by a
                        // fresh one before it gets the new source. A player that exists but is not
                        // playing is reused as it is.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            mediaPlayer = new MediaPlayer();
                        }
                        mediaPlayer.setDataSource(file.getAbsolutePath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        //播放结束监听
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(final MediaPlayer mp) {
                                // The finished player is always released, but it is cleared from
                                // the field only if it is still the current one. This way a player
                                // created by a later startPlay is not nulled when an older one
                                // finishes.
                                synchronized (AudioApi.class) {
                                    mp.release();
                                    if (mediaPlayer == mp) {
                                        mediaPlayer = null;
                                    }
                                }
                            }
                        });
                        callback.applySuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A partly set up player is released so that the next call starts from a
                        // new instance.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        callback.applyFail(e.toString());
                    }
                }
            }
        }).start();
    }

    public static void startRecord(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        // Without record permission, the request is fired and the call fails at once. The page has
        // to call again after the user grants it.
        if (!PermissionHelper.hasPermission(host.getPageControl().getContext(), PermissionHelper.RECORD_AUDIO_PERMISSION)) {
            PermissionHelper.requestPermission(host.getPageControl().getContext(), PermissionHelper.RECORD_AUDIO_PERMISSION,
                    PermissionHelper.RECORD_AUDIO_REQUEST_CODE);
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }
        String folderPath = params.optString("folderPath");
        int maxDuration = params.optInt("maxDuration", 120);
        int minDuration = params.optInt("minduration", 1);
        String fileName = params.optString("fileName");
        AudioRecorder audioRecorder = AudioRecorder.getInstance();
        // Folder and file name are applied before the duration checks, so they stay set on the
        // recorder even when validation fails below.
        if (!TextUtils.isEmpty(folderPath)) {
            audioRecorder.setFolderPath(folderPath);
        }
        if (!TextUtils.isEmpty(fileName)) {
            audioRecorder.setFileName(fileName);
        }
        // Example: minduration 5 with maxDuration 3 passes this check but fails the next one,
        // because 3 <= 5. The default of 1 is not sent to the recorder; only values above 1 are.
        if (minDuration < 0 || minDuration > 120) {
            callback.applyFail("音频录制最短时间在1-120秒之间");
            return;
        }
        if (minDuration > 1) {
            audioRecorder.setMinDuration(minDuration);
        }
        if (maxDuration <= minDuration || maxDuration < 1) {
            callback.applyFail("音频录制最长时间不能小于最短时间");
            return;
        }
        // Only limits below 120 are passed on; for example, 60 calls setMaxDuration(60). With the
        // default of 120, setMaxDuration is not called.
        if (maxDuration < 120) {
            audioRecorder.setMaxDuration(maxDuration);
        }
        audioRecorder.start();
        callback.applySuccess();
    }

    public static void stopPlay(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        synchronized (AudioApi.class) {
            // A player that exists but is not playing is left untouched, and success is reported
            // either way.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        callback.applySuccess();
    }

    public static void stopRecord(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        //状态为1表示正在录制
        if (AudioRecorder.getInstance().getState() == 1) {
            AudioRecorder.getInstance().stop();
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("path", AudioRecorder.getInstance().getFilePath());
            resultMap.put("duration", AudioRecorder.getInstance().getDuration());
            callback.applySuccess(resultMap);
        } else {
            // Fails with an empty message when no recording is in progress.
            callback.applyFail("");
        }
    }
}
