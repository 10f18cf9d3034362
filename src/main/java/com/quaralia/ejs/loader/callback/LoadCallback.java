package com.quaralia.ejs.loader.callback;

import android.graphics.Bitmap;

/**
 * web拦截或启动过程中的状态回调
 */
public interface LoadCallback {
    /**
     * 页面开始加载
     */
    void onStart();

    /**
     * 页面加载失败
     */
    void onError(int errorCode, String msg);

    /**
     * 静态资源文件被拦截调用
     * @param bitmap 图片资源
     * @param isCache 是否是缓存中的图片
     */
    void onImageLoaded(Bitmap bitmap, boolean isCache);

}
