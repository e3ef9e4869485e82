/*
 * Starts a load-more request through the fragment when the last list item becomes visible, unless
 * one is pending or there is no more data.
 */
package com.syrilin.module.news.child;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.statistic2345.core.StatisticAgent;

/**
 * 上拉时是否加载更多的数据
 * 
 */
class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final NewsMainFChild fragment;

	LoadMoreListener(NewsMainFChild fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		if (fragment.hasMore && !fragment.loadingMore) {
			// Set before requesting so repeated callbacks send no duplicate request; the response
			// callback clears it.
			fragment.loadingMore = true;
			fragment.loadMode = 2;
			fragment.requestNews();
			if (fragment.activity != null) {
				StatisticAgent.onEvent(fragment.activity, "xinwenshangla");
			}
		}
	}

}
