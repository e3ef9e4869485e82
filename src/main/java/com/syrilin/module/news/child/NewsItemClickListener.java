/*
 * Opens the tapped news item in NewsActivity and marks it as read. The value from getU is used
 * directly when it is already a valid URL, otherwise it is passed through
 * AdRuleMatcher.resolveUrl, and nothing opens if neither gives a valid URL.
 */
package com.syrilin.module.news.child;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;

import com.syrilin.DaohangApplication;
import com.syrilin.common.util.AdRuleMatcher;
import com.syrilin.module.news.NewsActivity;
import com.syrilin.module.news.model.NewsData;
import com.statistic2345.core.StatisticAgent;

/**
 * 响应点击的Item
 * 
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsMainFChild fragment;

	NewsItemClickListener(NewsMainFChild fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list reports positions one higher than the adapter index, so position 0 is ignored
		// and the others are shifted down by one.
		if (position < 1) {
			return;
		}
		NewsData newsData = (NewsData) fragment.adapter
				.getItem(position - 1);
		if (newsData != null) {
			if (fragment.activity != null) {
				StatisticAgent.onEvent(DaohangApplication.mContext, "xinwenall");
			}
			String url = newsData.getU();
			if (url == null || TextUtils.isEmpty(url)) {
				return;
			}
			if (!URLUtil.isValidUrl(url)) {
				url = AdRuleMatcher.resolveUrl(DaohangApplication.mContext,
						url, true, null);
			}
			if (url != null && URLUtil.isValidUrl(url)) {
				Intent intent = new Intent(fragment.activity,
						NewsActivity.class);
				intent.setData(Uri.parse(url));
				intent.putExtra("news", true);
				fragment.startActivity(intent);
				// 记录已读
				NewsReadTracker.getInstance().markRead(newsData.getId());
			}
		}
	}
}
