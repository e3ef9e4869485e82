/*
 * Handles both pull directions of the news list: pulling down records a statistics event and
 * requests a refresh in mode 1, and pulling up requests more items in mode 2.
 */
package com.syrilin.module.news.child;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.statistic2345.core.StatisticAgent;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final NewsMainFChild fragment;

	RefreshListener(NewsMainFChild fragment) {
		this.fragment = fragment;
	}

	// 刷新更多
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (fragment.activity != null) {
			StatisticAgent.onEvent(fragment.activity, "xinwenxiala");
		}
		fragment.loadMode = 1;
		fragment.requestNews();
	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Unlike LoadMoreListener, this path checks neither hasMore nor loadingMore.
		fragment.loadMode = 2;
		fragment.requestNews();
	}
}
