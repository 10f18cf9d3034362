/*
 * Adapts a list of view providers to a ViewPager. The pager asks a provider for its view when it
 * instantiates that position, the view is added to the container and used as its own page key, and
 * it is removed again when the pager destroys that position.
 */
package com.quaralia.ui.widget.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 以View为页面的ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied, so the page count follows this list; after changing the list,
     * the pager must be told through notifyDataSetChanged.
     */
    private final List<PageViewProvider> pages;

    public ViewPagerAdapter(List<PageViewProvider> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The provider must return a view with no parent, since addView rejects a view that
        // already has one; destroyItem detaches the view, so the same view can be returned later.
        View view = pages.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface PageViewProvider {
        View getView();
    }
}
