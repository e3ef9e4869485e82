/*
 * Serves a caller-built list of fragments to the pager: getItem returns them as given rather than
 * building new ones, so the caller keeps references to the live pages.
 */
package com.syrilin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home screen's pages, in order, with their tab titles.
 */
class DaoHangPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> pages;

	private final String[] titles;

	DaoHangPagerAdapter(FragmentManager fm, List<Fragment> pages, String[] titles) {
		super(fm);
		this.pages = pages;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The titles array must be at least as long as pages, or a lookup for a later tab throws
		// ArrayIndexOutOfBoundsException.
		return titles[position];
	}
}
