/*
 * Encodes a Bitmap as PNG bytes in memory; PNG is lossless, so the quality argument of 100 has no
 * effect.
 */
package com.quaralia.core.util.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * 按PNG编码
     */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
