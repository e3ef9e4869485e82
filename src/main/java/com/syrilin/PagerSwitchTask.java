/*
 * Runnable that, when run, moves the activity's ViewPager to page index 1, the second page.
 */
package com.syrilin;

class PagerSwitchTask implements Runnable {
    final DaoHangActivity activity;
	PagerSwitchTask(DaoHangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.viewPager.setCurrentItem(1);
	}

}
