/*
 * Starts the camera or the gallery picker for an activity. When the caller passes the result back,
 * it scales the chosen image to at most size pixels wide and saves it as a JPEG of quality 90 in
 * the temp directory. It then hands the new path to the Callback. The camera route writes into
 * photoFile, which openCamera sets and handleCameraResult reads, so both calls must go to the same
 * instance.
 */
package com.quaralia.core.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.core.util.image.ImageCompressor;

import java.io.File;

/**
 * 拍照或从相册选图，缩放到设定宽度后回调图片路径
 */
public class PhotoHelper {
    /**
     * Maximum output width in pixels, read each time a result is scaled and passed to
     * ImageCompressor as maxWidth.
     */
    private int size = 720;
    private File photoFile;

    public void setSize(int size) {
        this.size = size;
    }

    public void openCamera(Activity activity, int requestCode) {
        // The millisecond timestamp gives each shot its own name; the camera app writes the
        // picture into this file through the provider Uri below.
        photoFile = new File(CacheDirectory.getTempPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        photoFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing if openCamera was not called on this instance, or if the camera wrote no file.
     */
    public void handleCameraResult(Callback callback) {
        if (photoFile != null && photoFile.exists()) {
            scale(photoFile.getPath(), callback);
        }
    }

    public void handleAlbumResult(Context context, Intent data, Callback callback) {
        if (data != null) {
            scale(FileUtil.getFilePath(context, data), callback);
        }
    }

    /**
     * If the source cannot be decoded or written, compress returns null and the callback is not
     * called at all; an empty album path ends the same way.
     */
    private void scale(String path, Callback callback) {
        File dest = new File(CacheDirectory.getTempPath(), "HEAD_" + System.currentTimeMillis() + ".jpg");
        File scaled = ImageCompressor.compress(path, dest.getPath(), size, 90);
        if (scaled != null) {
            callback.onPhotoReady(scaled.getPath());
        }
    }

    public interface Callback {
        /**
         * @param path 缩放后的图片路径
         */
        void onPhotoReady(String path);
    }
}
