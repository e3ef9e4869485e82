package com.syrilin.module.news.child;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the child views of one news row.
 */
class ViewHolder {

	LinearLayout container;
	ImageView imageView;
	TextView titleView;
	TextView fromView;
	View divider;
	final NewsListAdapter adapter;

	ViewHolder(NewsListAdapter adapter) {
		this.adapter = adapter;
	}
}
