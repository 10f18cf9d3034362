/*
 * Opens the camera for a web page host and, once the caller reports the result, shrinks the photo
 * to width pixels at the set JPEG quality and passes the path on. start records the target file in
 * photoFile and handleResult reads it, so both must be called on the same instance. The callback
 * receives a string in every case, empty when no photo exists.
 */
package com.quaralia.core.util.device;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.core.util.image.ImageCompressor;
import com.quaralia.ejs.view.EJSFragmentHost;

import java.io.File;

/**
 * H5拍照：调起相机拍照，返回后按宽度和质量压缩
 */
public class PhotoPicker {
    private int width = 720;
    private int quality = 70;
    private File photoFile;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * @param cameraFacing 0后置摄像头，1前置摄像头
     */
    public void start(EJSFragmentHost host, int requestCode, int cameraFacing) {
        photoFile = new File(CacheDirectory.getTempPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        photoFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(photoFile));
        intent.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starts from the page's fragment when there is one, so the result arrives in that
        // fragment's onActivityResult; otherwise it starts from the activity.
        Fragment fragment = host.getPageControl().getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            host.getPageControl().getActivity().startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 拍照返回后调用：回调压缩后的图片路径，没有照片时为""
     */
    public void handleResult(Callback callback) {
        if (photoFile == null || !photoFile.exists()) {
            callback.onResult("");
            return;
        }
        // The compressed copy sits beside the original with a C_ prefix, so IMG_123.jpg gives
        // C_IMG_123.jpg. If compression fails, the path of the uncompressed original is returned
        // instead.
        File compressed = ImageCompressor.compress(photoFile.getPath(),
                new File(photoFile.getParent(), "C_" + photoFile.getName()).getPath(), width, quality);
        callback.onResult(compressed != null ? compressed.getPath() : photoFile.getPath());
    }

    public interface Callback {
        void onResult(String result);
    }
}
