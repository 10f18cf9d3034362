/*
 * Decodes an image at a power-of-two sample size near the target width, then scales it to exactly
 * maxWidth if it is still wider. It writes the result as a JPEG and returns the file, or null when
 * decoding or writing fails.
 */
package com.quaralia.core.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片压缩：宽度超过maxWidth时等比缩小，按quality存为JPEG
 */
public class ImageCompressor {

    /**
     * @return 压缩后的文件，失败为null
     */
    public static File compress(String srcPath, String destPath, int maxWidth, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = 1;
        // Example: width 4000 with maxWidth 720 gives sample 4, because 4000/8=500 would fall
        // below 720, so the image decodes 1000 wide. The sample never takes the width below
        // maxWidth.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() > maxWidth) {
            // The height keeps the aspect ratio in integer maths, so 1000x750 becomes 720x540.
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, bitmap.getHeight() * maxWidth / bitmap.getWidth(), true);
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
