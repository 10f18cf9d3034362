/*
 * Serves a fixed, caller-supplied list of fragments to a ViewPager, with a blank title for every
 * page.
 */
package com.quaralia.ui.component.filechoose.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FileChoose2PagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	/**
	 * Keeps the caller's list itself, so its size and order decide the page count and which
	 * fragment each position shows.
	 */
	public FileChoose2PagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragments = fragmentList;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int i) {
		return fragments.get(i);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}
}
