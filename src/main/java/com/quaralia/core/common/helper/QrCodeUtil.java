/*
 * Encodes text into a barcode image returned as Base64 JPEG, and reads barcodes back from a file
 * path or a Base64 string with ZXing. Both read paths turn their input into a Bitmap and share
 * decode, which maps an unreadable image or a missing barcode to null.
 */
package com.quaralia.core.common.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码的生成与识别
 */
public class QrCodeUtil {

    /**
     * @return JPEG图片的Base64内容
     */
    public static String encode(String content, BarcodeFormat format, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 keeps non-ASCII text intact; MARGIN 1 keeps a one-module quiet border in place of
        // the writer's default.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        // The matrix can differ from the requested size, so its own width and height size the
        // bitmap.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major layout: pixel (x, y) sits at y*w + x, black where a module is set.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG loss to a minimum, and NO_WRAP returns the Base64 as one line
        // without line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * @return 识别出的内容，识别失败为null
     */
    public static String decodeFromFile(String path) {
        return decode(BitmapFactory.decodeFile(path));
    }

    public static String decodeFromBase64(String base64) {
        // Strips a data URI header, so "data:image/png;base64,AAAA" keeps only "AAAA". A null
        // argument throws NullPointerException here, and malformed Base64 makes Base64.decode
        // throw IllegalArgumentException.
        if (base64.startsWith("data:") && base64.contains(",")) {
            base64 = base64.substring(base64.indexOf(',') + 1);
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return decode(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // getPixels fills ARGB ints row by row, the layout RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
