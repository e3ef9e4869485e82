package com.syrilin;

import android.view.View;

import com.syrilin.widget.PageChangeCallback;

/**
 * The weather and search header belongs to the home page (page 0) and is hidden on the others.
 */
class HomePageChangeListener implements PageChangeCallback {

	final DaoHangActivity activity;

	HomePageChangeListener(DaoHangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.slidingLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
	}
}
