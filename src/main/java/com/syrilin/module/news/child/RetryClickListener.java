/*
 * Tapping the empty view repeats the last kind of request, because loadMode stays unchanged.
 */
package com.syrilin.module.news.child;

import android.view.View;

/**
 * 加载失败的时候,实现重新加载网络
 * 
 */
class RetryClickListener implements View.OnClickListener {
	final NewsMainFChild fragment;

	RetryClickListener(NewsMainFChild fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.requestNews();
	}
}
