/*
 * Lets the user read a barcode or QR code from the camera preview or from a picked picture, and
 * hands the decoded text back to the caller. The one-shot preview callback is set each time the
 * preview starts, so one frame at a time goes to a single background thread for decoding. A miss
 * sets the callback again from the main thread. A hit finishes the activity with the text. A
 * picked image is read through the content resolver, scaled down and decoded on the main thread by
 * the same decode helper. The camera is opened on resume and released on pause.
 */
package com.quaralia.ui.component.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.quaralia.ui.R;
import com.quaralia.ui.component.media.CameraPreviewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码：读取相机预览帧或从相册选的图片中的条码、二维码，文字以SCAN_RESULT返回
 */
public class ScanCaptureActivity extends CameraPreviewActivity implements Camera.PreviewCallback {
    /**
     * Callers match this request code in their own onActivityResult to find the scan result.
     */
    public static final int REQUEST_CODE = 0x3201;
    public static final String SCAN_RESULT = "scan_result";
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;

    /**
     * One worker thread means decodes never overlap. With the one-shot callback, at most one frame
     * is waiting for decoding at any time.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * The permission dialog pauses and then resumes the activity. Without this flag, a denial
     * would bring the request back on every resume, so the request is made at most once per
     * activity instance.
     */
    private boolean cameraPermissionRequested;

    public static void go(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ScanCaptureActivity.class), REQUEST_CODE);
    }

    public static void go(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), ScanCaptureActivity.class), REQUEST_CODE);
    }

    /**
     * This screen keeps no scan history, so showHistory changes nothing.
     */
    public static void go(Fragment fragment, String showHistory) {
        go(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.scan_title));
        getNbViewHolder().nbRight[0].setVisibility(View.VISIBLE);
        getNbViewHolder().nbRight[0].setText(R.string.scan_album);
        setLayout(R.layout.frm_scan_capture_activity);
        setPreview((SurfaceView) findViewById(R.id.sv_preview));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!cameraPermissionRequested) {
            cameraPermissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before the camera is released so that no further frame is
            // delivered to a camera being torn down.
            camera.setOneShotPreviewCallback(null);
        }
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts a decode in progress and drops any queued one, so no task outlives the
        // activity.
        decoder.shutdownNow();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which a cancelled request can give, or a denial leaves the camera
        // closed.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void startPreview(SurfaceHolder holder) {
        super.startPreview(holder);
        // Arms the first frame after the base class has started the preview; each later frame is
        // asked for in onPreviewFrame.
        camera.setOneShotPreviewCallback(this);
    }

    /**
     * Frames are decoded one at a time off the main thread; the next frame is asked for only when
     * this one held no code.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        // The size is read from the frame's camera so the luminance source matches the buffer's
        // dimensions.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                // The whole frame is used as the crop (left 0, top 0, full width and height), not
                // mirrored. Only the first width*height bytes of the buffer, the luminance plane,
                // are read.
                final String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            returnResult(text);
                        } else if (camera != null) {
                            camera.setOneShotPreviewCallback(ScanCaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    private static String decode(LuminanceSource source) {
        try {
            // A fresh reader tries every format it supports. Any ReaderException, such as no code
            // found or a bad checksum, turns into null, which callers treat as nothing found.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void returnResult(String text) {
        // The text goes back under SCAN_RESULT with RESULT_OK. Finishing also releases the camera
        // through onPause.
        setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
        finish();
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        // Any right navigation button opens the picker, though onCreate only shows the first one.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI is ignored silently; only a picture in which
        // no code is found shows the toast.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decodeImage(data.getData());
            if (text != null) {
                returnResult(text);
            } else {
                toast(getString(R.string.scan_no_code));
            }
        }
    }

    /**
     * The picture is scaled down to at most about 1024 pixels a side before decoding.
     */
    private String decodeImage(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size, without allocating pixels. The stream is
        // then spent, so the second pass opens it again.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        // The longer side divided by 1024 gives the sample size. For example, 3000x2000 gives
        // 3000/1024 = 2, a 1500x1000 bitmap. A side under 2048 gives 1, full size. BitmapFactory
        // rounds a sample size that is not a power of two down to one.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        // A read or permission failure in either pass returns null, which onActivityResult shows
        // as no code found.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; a 1500x1000 bitmap needs 1.5 million ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied into the array, so the bitmap's memory is freed before the
        // decode runs.
        bitmap.recycle();
        return decode(new RGBLuminanceSource(width, height, pixels));
    }
}
