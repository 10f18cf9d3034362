/*
 * Pages through a fixed set of image URLs using one full-size, center-cropped ImageView per URL,
 * created up front and reused whenever its page is shown. Each time a page is added, its image is
 * loaded again and its click handler is reset to report the page index to an optional listener.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

public class IntroAdapter extends PagerAdapter {
    private ImageView[] imageViews;
    private String[] imageUrls;
    private OnPageClickListener listener;

    public IntroAdapter(Context context, String[] imageUrls) {
        this.imageUrls = imageUrls;
        // Views are created once and indexed like the URLs, so destroyItem removes exactly the
        // view that instantiateItem added.
        imageViews = new ImageView[imageUrls.length];
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViews[position]);//删除页卡
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = imageViews[position];
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        container.addView(view, 0);//添加页卡
        ImageLoader.getInstance().displayImage(imageUrls[position], (ImageView) view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after pages are shown.
                if (listener != null) {
                    listener.onPageClick(v, position);
                }
            }
        });
        return view;
    }

    public void setPageClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnPageClickListener {
        public void onPageClick(View view, int position);
    }
}
