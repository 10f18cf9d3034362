/*
 * Imitates the cameraview preview as a plain grey View: facing and flash are ignored, start and
 * stop only notify callbacks, and takePicture hands every callback a generated grey JPEG, 640 wide
 * in the set ratio (4:3 gives 640x480), instead of a camera frame.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the google cameraview library's camera preview: the library is not served and the
 * camera is a device. A plain View; takePicture hands a small generated JPEG (a grey frame in the
 * set aspect ratio) to the callbacks.
 */
public class CameraView extends View {
    private final List<Callback> callbacks = new ArrayList<>();
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);
    private boolean started;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setFacing(int facing) {
    }

    public void setFlash(int flash) {
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        started = true;
        for (Callback callback : callbacks) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        for (Callback callback : callbacks) {
            callback.onCameraClosed(this);
        }
    }

    public void takePicture() {
        if (!started) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(640, 640 * aspectRatio.getY() / aspectRatio.getX(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        for (Callback callback : callbacks) {
            callback.onPictureTaken(this, out.toByteArray());
        }
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
