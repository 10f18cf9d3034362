/*
 * Supplies the Matisse picker with Glide-backed loading for its grid thumbnails and full previews.
 */
package com.quaralia.core.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {
    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Thumbnails are center-cropped into a resize-by-resize square, so resize 300 decodes a
        // 300x300 bitmap filling the cell, with the placeholder shown until it arrives.
        RequestOptions options = RequestOptions.centerCropTransform()
                .placeholder(placeholder)
                .override(resize, resize);
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions options = RequestOptions.centerCropTransform()
                .placeholder(placeholder)
                .override(resize, resize);
        // GIF 缩略图也按静态图加载
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Previews use fitCenter inside resizeX by resizeY so the whole image stays visible, and
        // HIGH priority puts them ahead of queued loads.
        RequestOptions options = RequestOptions.fitCenterTransform()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH);
        // Without asBitmap, Glide picks the resource type itself.
        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = RequestOptions.priorityOf(Priority.HIGH)
                .override(resizeX, resizeY);
        // asGif decodes the source as an animated GIF, so a uri holding other image data fails
        // instead of showing a still image.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(options)
                .into(imageView);
    }
}
