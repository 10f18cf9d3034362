/*
 * Static bitmap helpers: copying a view's drawing cache, shrinking a bitmap by re-encoding it as
 * JPEG at falling quality, stacking equal-width bitmaps vertically, and writing a bitmap to a path
 * as a JPEG. The methods do not call one another. Each returns null, or does nothing, when given
 * null or empty input.
 */
package com.quaralia.ejs.webshot.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class BitmapUtil {
    /**
     * view 转码bitmap
     *
     * @param v view
     */
    public static final Bitmap viewToBitmap(@NonNull View v) {
        if (v == null) {
            return null;
        }
        // 开启view的绘图缓存
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());// 获取view的绘图缓存
        v.setDrawingCacheEnabled(false);// 关闭绘图缓存
        return bitmap;
    }

    /**
     * 压缩bitmap <100k
     */
    public static final Bitmap compressBitmap(@NonNull Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        // 压缩bitmap,BitmapFactory.decodeStream得到压缩后的bitmap
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer division means the loop runs only from 101 KB up. Quality steps 100, 90, …, 10,
        // and the drop to 0 breaks the loop. So 10 is the lowest quality tried, and the result can
        // still exceed 100 KB.
        while ((baos.toByteArray().length / 1024) > 100) { //    循环判断如果压缩后图片是否大于100kb
            quality -= 10;
            if (quality < 10) {
                break;
            }
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        /* 把压缩后的数据存放到ByteArrayInputStream中 */
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        /* 把ByteArrayInputStream数据生成图片 */
        return BitmapFactory.decodeStream(isBm);
    }

    /**
     * 多图纵向拼接
     *
     * @param pics           将要拼接的bitmap
     * @param allPicsHeight  总高度
     * @param lastPicsHeight 最后一张图的高度
     */
    public static final Bitmap mergeBitmaps(@NonNull List<Bitmap> pics, int allPicsHeight, int lastPicsHeight) {
        if (pics == null || pics.size() <= 0) {
            return null;
        }
        // Width comes from the first bitmap and height from allPicsHeight. Each piece is placed at
        // n times its own height, so every piece except possibly the last should share one height.
        Bitmap bitmap = Bitmap.createBitmap(pics.get(0).getWidth(), allPicsHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int n = 0, i = pics.size(); n < i; n++) {
            Bitmap bitmap1 = pics.get(n);
            Rect rect2;
            RectF rect1;
            // This lastPicsHeight-tall destination is kept only for the last piece when
            // lastPicsHeight is positive; the branch below replaces it otherwise.
            rect1 = new RectF(0F, (float) bitmap1.getHeight() * n, (float) bitmap1.getWidth(), (float) lastPicsHeight + (float) bitmap1.getHeight() * n);
            // Pieces are drawn whole, except that the last one gives only its bottom
            // lastPicsHeight rows. For example, three 100-high pieces with lastPicsHeight 40 fill
            // rows 0–100 and 100–200, then source rows 60–100 go into rows 200–240.
            if (n != i - 1 || lastPicsHeight <= 0) {
                rect2 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
                rect1 = new RectF(0F, (float) bitmap1.getHeight() * n, (float) bitmap1.getWidth(), (float) bitmap1.getHeight() * n + (float) bitmap1.getHeight());
            } else {
                rect2 = new Rect(0, bitmap1.getHeight() - lastPicsHeight, bitmap1.getWidth(), bitmap1.getHeight());
            }
            canvas.drawBitmap(bitmap1, rect2, rect1, paint);
        }
        return bitmap;
    }

    /**
     * 保存图片
     *
     * @param bmp:bitmap
     * @param picName:      文件名
     */
    public static final void saveBitmap(@NonNull Bitmap bmp, @NonNull String picName) {
        if (bmp == null || TextUtils.isEmpty(picName)) {
            return;
        }
        // picName is used as a full file path. A missing parent directory makes the
        // FileOutputStream throw FileNotFoundException.
        File f = new File(picName);

        bmp = Bitmap.createBitmap(bmp);

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // Only FileNotFoundException is caught, and it is only logged, so the caller learns of
            // no failure. The stream is closed in finally whenever it was opened.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);// 把位图的压缩信息写入到一个指定的输出流中
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();// 关闭流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
