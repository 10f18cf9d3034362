/*
 * Backs a ViewPager with page beans, taking each page's fragment and title from the bean at that
 * position.
 */
package com.quaralia.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quaralia.app.bean.MainPageBean;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<MainPageBean> pages;

    public MainPagerAdapter(FragmentManager fm, List<MainPageBean> pages) {
        super(fm);
        this.pages = pages;
    }

    /**
     * Matches by identity, not equals. Returns -1 when the fragment is not among the pages or the
     * list is null.
     */
    public int getFragmentPosition(Fragment fragment) {
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).fragment == fragment) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
}
