/*
 * Runnable that hides the activity's splash image and then builds the main view; if the splash
 * view is null it does nothing.
 */
package com.syrilin;

import android.view.View;

class SplashHideTask implements Runnable
{
    final DaoHangActivity activity;

	SplashHideTask(DaoHangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.ivSplash != null) {
		    activity.ivSplash.setVisibility(View.GONE);
		    activity.initDaoHangView();
		}
	}
}
