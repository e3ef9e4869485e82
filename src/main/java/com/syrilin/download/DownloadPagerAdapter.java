/*
 * Pager with a single page: titles holds one empty string, so getCount is 1 and that page is a new
 * DownloadListFragment.
 */
package com.syrilin.download;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class DownloadPagerAdapter extends FragmentPagerAdapter {
	final DownLoadPagerActivity activity;
	private final String[] titles = { "" };

	public DownloadPagerAdapter(DownLoadPagerActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		DownloadListFragment fragment;
		fragment = new DownloadListFragment();
		// Without this the fragment's onCreateOptionsMenu is never called, and the clear-all item
		// would not appear.
		fragment.setHasOptionsMenu(true);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
