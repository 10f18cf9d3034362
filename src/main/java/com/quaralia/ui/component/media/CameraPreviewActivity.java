/*
 * Base for screens that show a back-camera preview on a SurfaceView. A subclass passes its
 * SurfaceView to setPreview, then calls openCamera and releaseCamera around the time it is shown.
 * The preview needs both an open camera and a valid surface, so it starts in whichever of
 * openCamera and surfaceCreated runs second.
 */
package com.quaralia.ui.component.media;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.io.IOException;

/**
 * 相机预览界面的共同部分（拍摄视频、扫码）：打开后置相机，预览显示在preview上，暂停时释放
 */
public abstract class CameraPreviewActivity extends FrmBaseActivity implements SurfaceHolder.Callback {
    protected SurfaceView preview;
    protected Camera camera;

    /**
     * Must run before openCamera, which reads preview's holder.
     */
    protected void setPreview(SurfaceView surfaceView) {
        preview = surfaceView;
        preview.getHolder().addCallback(this);
    }

    protected void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Open throws a RuntimeException when the camera is in use or unavailable, and returns
            // null when there is no back camera. Both cases leave camera null and skip the setup.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return;
        }
        camera.setDisplayOrientation(90);
        if (preview.getHolder().getSurface().isValid()) {
            startPreview(preview.getHolder());
        }
    }

    protected void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the camera so it can be opened again. A repeated call does nothing, because camera is
     * set to null.
     */
    protected void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
    }
}
