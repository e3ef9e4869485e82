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
		DownloadListFragment f;
		f = new DownloadListFragment();
		f.setHasOptionsMenu(true);
		return f;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
