/*
 * Shows an avatar as an oval coloured background in the ImageView, with up to two characters of
 * the name in the TextView. If a url is given, it loads the picture into the same ImageView and
 * hides the text once a bitmap arrives. If loading fails, the text stays visible.
 */
package com.quaralia.core.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quaralia.core.application.ImageOptions;

/**
 * 头像：先显示取自姓名的文字头像，有图片地址时加载图片，加载成功后隐藏文字
 */
public class HeadImageUtil {
    private static final int[] COLORS = {0xFF3C80E6, 0xFF2EC4A5, 0xFFF5A623, 0xFFEF6C6C, 0xFF8E7CF0};

    public static void displayHead(ImageView imageView, TextView textView, String name, String url) {
        displayHead(imageView, textView, name, url, textView.getCurrentTextColor(), 0);
    }

    /**
     * @param bgColor 文字头像的底色，0为按姓名取色
     */
    public static void displayHead(ImageView imageView, TextView textView, String name, String url, int textColor, int bgColor) {
        // Keeps the last two characters, so abcd shows cd; a name of one or two characters shows
        // whole, and a null name shows nothing.
        String text = name == null ? "" : name.length() > 2 ? name.substring(name.length() - 2) : name;
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        // Without bgColor, the colour of the five comes from the text's hash code, so the same
        // text gets the same colour on every call; empty text hashes to 0 and gets the first.
        bg.setColor(bgColor != 0 ? bgColor : COLORS[Math.abs(text.hashCode()) % COLORS.length]);
        imageView.setImageDrawable(bg);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.createSquareDisplayOptions(0), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        textView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
