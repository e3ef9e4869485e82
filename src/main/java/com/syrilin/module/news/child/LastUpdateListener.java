/*
 * Listens to pull events on the news list and, while the user pulls down to refresh, sets the
 * header's last-updated label from the fragment's lastRefreshTime.
 */
package com.syrilin.module.news.child;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.syrilin.DaohangApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jisu2345.R;

/**
 * 下拉刷新时更新时间
 * 
 */
class LastUpdateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
	final NewsMainFChild fragment;

	LastUpdateListener(NewsMainFChild fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {// 下拉刷新
			// -1 is the initial value and means no successful load has set a time yet, so the
			// label is cleared instead.
			if (fragment.lastRefreshTime != -1) {
				// Formats the stored epoch milliseconds as an abbreviated time of day only,
				// without the date.
				String localTime = DateUtils.formatDateTime(
						DaohangApplication.mContext, fragment.lastRefreshTime,
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						fragment.getResources().getString(R.string.lastestrefresh)
								+ localTime);
			} else {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
			}
		}
	}

}
