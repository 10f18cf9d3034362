/*
 * Serves a caller-owned list of fragments to a ViewPager by position, with an empty title for
 * every page.
 */
package com.quaralia.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainContactPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MainContactPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title, whatever its position.
        return "";
    }
}
