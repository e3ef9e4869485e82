/*
 * Click handler shared by the news channel tabs.
 */
package com.syrilin.module.news;

import android.view.View;

import com.statistic2345.core.StatisticAgent;

class ChannelTabClickListener implements View.OnClickListener {

	final NewsMainFragment fragment;

	ChannelTabClickListener(NewsMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View clickedView) {
		// Compares each child of radioGroupContent by identity with the clicked view and marks
		// only that one selected. It then calls selectTab with its position and logs "biaoq" plus
		// the 1-based position, e.g. "biaoq3" for the third tab.
		for (int j = 0; j < fragment.radioGroupContent.getChildCount(); j++) {
			View tab = fragment.radioGroupContent.getChildAt(j);
			if (tab != clickedView)
				tab.setSelected(false);
			else {
				tab.setSelected(true);
				fragment.selectTab(j);
				if (fragment.activity != null) {
					StatisticAgent.onEvent(fragment.activity, "biaoq" + String.valueOf(j + 1));
				}
			}
		}
	}

}
