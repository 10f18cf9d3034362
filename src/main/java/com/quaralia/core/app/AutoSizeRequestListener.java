/*
 * Creates a Glide listener that resizes an ImageView to the size of each bitmap it finishes
 * loading.
 */
package com.quaralia.core.app;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 用于控制ImageView大小随加载的图片自适应
 **/

public class AutoSizeRequestListener {
    public static RequestListener<Bitmap> createSizeListener(@NonNull ImageView view) {
        return new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false here and in onResourceReady keeps Glide's default handling, so
                // the bitmap is still set on the target and a failed load still shows any error
                // drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Sizes are raw bitmap pixels, so a 200x100 bitmap gives a view 200 px wide and
                // 100 px tall whatever the density.
                params.height = resource.getHeight();
                params.width = resource.getWidth();
                view.setLayoutParams(params);
                return false;
            }
        };
    }
}
