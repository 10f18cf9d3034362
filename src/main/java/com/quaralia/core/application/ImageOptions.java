/*
 * Builds Universal Image Loader display options, square or rounded, and gives static access to the
 * application instance.
 */
package com.quaralia.core.application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载的显示参数，以及应用实例的入口
 */
public class ImageOptions {

    public static FrmApplication getApplication() {
        return FrmApplication.getInstance();
    }

    /**
     * 直角图片，加载中、失败和空地址时显示默认图（0为不显示）
     */
    public static DisplayImageOptions createSquareDisplayOptions(int defaultResId) {
        // Square corners, with both memory and disk caching on.
        return createDisplayOptions(0, defaultResId, true, true);
    }

    /**
     * @param radius 圆角半径（像素），0为直角
     */
    public static DisplayImageOptions createDisplayOptions(int radius, int defaultResId, boolean cacheInMemory, boolean cacheOnDisk) {
        // One resource covers the loading, empty-URI and failure states; considerExifParams makes
        // the loader follow the image's EXIF orientation.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true);
        // A radius of 0 or below keeps the default displayer, so the corners stay square.
        if (radius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(radius));
        }
        return builder.build();
    }
}
