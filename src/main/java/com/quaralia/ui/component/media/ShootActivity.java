/*
 * Records a video from the camera that CameraPreviewActivity opens. A tap starts MediaRecorder on
 * the unlocked camera along with the step runnable, which advances the progress bar until
 * maxProgress ends the recording; a second tap also ends it. A finished recording returns its
 * path, while pausing mid-recording deletes the file. The camera opens on resume once camera and
 * microphone access are granted, and is released on pause.
 */
package com.quaralia.ui.component.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaralia.ui.R;

import java.io.File;
import java.io.IOException;

/**
 * 录制视频：点按开始、再点停止，录满时长自动停止；视频路径以"resultData"返回
 */
public class ShootActivity extends CameraPreviewActivity {
    /** One progress step lasts 10 ms, so a maxProgress of 2000 allows 20 seconds. */
    private static final int STEP_MILLIS = 10;
    private static final int REQUEST_PERMISSIONS = 1;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private TextView recordButton;
    private MediaRecorder recorder;
    private File videoFile;
    /**
     * Asks only once per screen instance. The permission dialog pauses and resumes this screen, so
     * without this flag every resume after a denial would ask again.
     */
    private boolean permissionsAsked;

    /**
     * Runs on the main looper every STEP_MILLIS while recording. Reaching the bar's max stops and
     * keeps the recording, which returns its path to the caller.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            progressBar.incrementProgressBy(1);
            if (progressBar.getProgress() >= progressBar.getMax()) {
                stopRecording(true);
            } else {
                handler.postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public static void go(Activity activity, int requestCode, int maxProgress) {
        Intent intent = new Intent(activity, ShootActivity.class);
        intent.putExtra("maxProgress", maxProgress);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.shoot_title));
        setLayout(R.layout.frm_shoot_activity);
        setPreview((SurfaceView) findViewById(R.id.sv_preview));
        progressBar = (ProgressBar) findViewById(R.id.pb_shoot);
        recordButton = (TextView) findViewById(R.id.tv_record);
        progressBar.setMax(getIntent().getIntExtra("maxProgress", 2000));
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recorder is non-null exactly while recording, so it decides whether a tap starts
                // or stops.
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasPermissions()) {
            openCamera();
        } else if (!permissionsAsked) {
            permissionsAsked = true;
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing mid-recording discards the video before the camera is freed; onResume opens the
        // camera again.
        if (recorder != null) {
            stopRecording(false);
        }
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens only once both permissions are granted. A denial leaves the camera closed.
        if (requestCode == REQUEST_PERMISSIONS && hasPermissions()) {
            openCamera();
        }
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void startRecording() {
        // Without an open camera there is nothing to record from, for example after denied
        // permissions or a failed open.
        if (camera == null) {
            toast(getString(R.string.shoot_fail));
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Named VID_ plus the current milliseconds. App-specific external storage is used when
        // available, otherwise internal files.
        videoFile = new File(dir != null ? dir : getFilesDir(), "VID_" + System.currentTimeMillis() + ".mp4");
        // MediaRecorder can use the camera only once it is unlocked; releaseRecorder locks it
        // again.
        camera.unlock();
        recorder = new MediaRecorder();
        // MediaRecorder setup must keep this order: sources, then the output format, then encoders
        // and the output file, then prepare and start.
        try {
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Tags the file with the same 90-degree rotation the preview uses.
            recorder.setOrientationHint(90);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(preview.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            toast(getString(R.string.shoot_fail));
            return;
        }
        progressBar.setProgress(0);
        recordButton.setText(R.string.shoot_stop);
        handler.postDelayed(step, STEP_MILLIS);
    }

    /**
     * keep returns the video to the caller; otherwise the file is deleted.
     */
    private void stopRecording(boolean keep) {
        // Cancels the steps first so that step cannot call stopRecording again after the recorder
        // is gone.
        handler.removeCallbacks(step);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written: there is no video
            keep = false;
        }
        releaseRecorder();
        recordButton.setText(R.string.shoot_start);
        if (keep) {
            setResult(RESULT_OK, new Intent().putExtra("resultData", videoFile.getAbsolutePath()));
            finish();
        } else {
            videoFile.delete();
        }
    }

    private void releaseRecorder() {
        recorder.release();
        recorder = null;
        // camera is non-null here, since startRecording checks it before any recorder exists.
        camera.lock();
    }
}
