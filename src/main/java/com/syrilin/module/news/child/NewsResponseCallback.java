/*
 * Receives the HTTP result of one news request and hands it back to the fragment. Both outcomes
 * clear the load-more flag and end the pull-to-refresh animation. Success passes the body to
 * handleNewsResponse; failure shows an error toast and, on a first load without cache, the retry
 * view.
 */
package com.syrilin.module.news.child;

import android.content.Context;
import android.view.View;

import com.syrilin.DaohangApplication;
import com.syrilin.common.http.ResponseCallback;
import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.ToastUtil;
import com.jisu2345.R;

class NewsResponseCallback extends ResponseCallback {
	final NewsMainFChild fragment;

	NewsResponseCallback(NewsMainFChild fragment, Class responseType) {
		super(responseType);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String respondText) {
		super.onSuccess(respondText);
		fragment.loadingMore = false;
		fragment.pullRefreshList.onRefreshComplete();
		fragment.handleNewsResponse(respondText);
		// 如果获取网络正式数据且加载模式为第一次进入则将其缓存到本地
		if (fragment.loadMode == 0) {
			fragment.prefs = fragment.activity.getSharedPreferences(
					"news", Context.MODE_PRIVATE);
			fragment.prefsEditor = fragment.prefs.edit();
			fragment.prefsEditor.putString(fragment.type+"", respondText).commit();
		}
		// Reapplies night mode so the newly added footer and rows match the current mode.
		fragment.setNightMode(fragment.nightMode);
	}

	@Override
	public void onFailure(Throwable throwable, String message) {
		super.onFailure(throwable, message);
		fragment.loadingMore = false;
		fragment.pullRefreshList.onRefreshComplete();
		if (fragment.loadMode == 0&& !fragment.loadedFromCache) {
			fragment.emptyText.setText(R.string.nodata_clicktorefresh);
			fragment.emptyText.setVisibility(View.VISIBLE);
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.loadingView.setVisibility(View.GONE);
		}
		// Without a network the footer is also removed, so no loading row stays at the bottom.
		if (!AppUtils.hasNetwork(false)) {
			fragment.listView.removeFooterView(fragment.footerView);
			ToastUtil.show(DaohangApplication.mContext,
					R.string.base_net_error);
		} else {
			ToastUtil.show(DaohangApplication.mContext,
					R.string.base_data_error);
		}
	}

}
