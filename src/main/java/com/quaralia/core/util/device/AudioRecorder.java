/*
 * Process-wide singleton that drives one MediaRecorder at a time. start builds the output path
 * from folderPath and fileName, or a temp folder and a timestamped name, configures the recorder
 * and sets state to 1 only once recording has really started. stop or the max-duration listener
 * ends a recording, and cancel discards it. release is the one place that frees the recorder and
 * resets state to 0.
 */
package com.quaralia.core.util.device;

import android.media.MediaRecorder;
import android.text.TextUtils;

import com.quaralia.core.app.CacheDirectory;

import java.io.File;

/**
 * 录音（AAC，m4a文件）。状态：0未录音，1正在录音
 */
public class AudioRecorder {
    private static AudioRecorder instance;

    private MediaRecorder recorder;
    private int state;
    private String folderPath;
    /**
     * Reused for every recording while it is set, so each new recording overwrites the file of
     * that name.
     */
    private String fileName;
    private String filePath = "";
    private int minDuration = 1;
    private int maxDuration = 120;
    private long startTime;
    private int duration;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 最短时长（秒），短于它的录音在停止时丢弃
     */
    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    /**
     * 最长时长（秒），到时自动停止
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void start() {
        // Starting while already recording first discards the unfinished recording and its file.
        if (state == 1) {
            cancel();
        }
        File dir = new File(TextUtils.isEmpty(folderPath) ? CacheDirectory.getTempPath() : folderPath);
        dir.mkdirs();
        File file = new File(dir, TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + ".m4a" : fileName);
        filePath = file.getAbsolutePath();
        duration = 0;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        // Seconds to milliseconds: the default 120 becomes 120000.
        recorder.setMaxDuration(maxDuration * 1000);
        recorder.setOnInfoListener((mr, what, extra) -> {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                // Calls stop from the recorder's info callback, so the duration and minimum-length
                // check apply just as for a manual stop.
                stop();
            }
        });
        try {
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            state = 1;
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    /**
     * 停止录音；时长不足最短时长时删除文件
     */
    public void stop() {
        if (state != 1) {
            return;
        }
        // Whole seconds, truncated: 1.9 s of recording gives 1. With the default minDuration of 1,
        // only recordings under one second are discarded.
        duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        try {
            // MediaRecorder.stop throws RuntimeException when almost nothing was recorded;
            // catching it lets release still run.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        release();
        if (duration < minDuration) {
            new File(filePath).delete();
            filePath = "";
        }
    }

    /**
     * 取消录音并删除文件
     */
    public void cancel() {
        if (state == 1) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        release();
        if (!TextUtils.isEmpty(filePath)) {
            new File(filePath).delete();
            filePath = "";
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        state = 0;
    }

    public int getState() {
        return state;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 录音时长（秒）
     */
    public int getDuration() {
        return duration;
    }
}
