/*
 * Vertical home-screen block of news rows. bindHeadNews inflates one nav_headnews_item per NavNews
 * and tags each clickable layout with the item, its url and its title for the activity's
 * websiteBtnClickListener. It then appends a NavHorizontaLine and a NavAdView bar that opens
 * data.more. The rows, divider and bar are kept in fields, so setNightMode can restyle them later
 * without a rebind.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.DaoHangActivity;
import com.syrilin.NightModeListener;
import com.syrilin.module.home.model.Advertisement;
import com.syrilin.module.home.model.HeadNews;
import com.syrilin.module.home.model.NavNews;
import com.jisu2345.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 头条新闻的布局
 */
public class NavOfHeadNews extends BaseNavLinearLayout implements NightModeListener {

	/**
	 * Only the clickable row layouts, cleared on each bind and walked by setNightMode.
	 */
	private List<View> newsViews = new ArrayList<View>();
	private NavAdView moreBar;
	private NavHorizontaLine divider;
	private LayoutInflater inflater;
	private boolean nightMode;

	public NavOfHeadNews(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Rebuilds the rows, the divider and the more bar from data on every call.
	 */
	public void bindHeadNews(DaoHangActivity activity, HeadNews data, boolean nightMode) {
		this.activity = activity;
		this.nightMode = nightMode;
		newsViews.clear();
		this.removeAllViews();
		// Null data leaves the block empty; only the background and padding are then restyled.
		if (data != null) {
			if (data.news != null) {
				for (NavNews news : data.news) {
					View newsView = inflater.inflate(R.layout.nav_headnews_item, this, false);
					View newsLayout = newsView.findViewById(R.id.layout_news);
					TextView titleView = (TextView) newsView.findViewById(R.id.tv_nav_headnews_content);
					titleView.setText(news.t);
					// Without an activity the rows still carry their tags but do not react to
					// taps.
					if (activity != null) {
						newsLayout.setOnClickListener(activity.websiteBtnClickListener);
					}
					newsLayout.setTag(news);
					newsLayout.setTag(R.tag.website_nav_url, news.u);
					newsLayout.setTag(R.tag.website_nav_title, news.t);
					newsViews.add(newsLayout);
					this.addView(newsView);
				}
			}

			divider = new NavHorizontaLine(context);
			this.addView(divider);

			// The more bar reuses Advertisement: a fixed label as its title and data.more as its
			// url.
			Advertisement more = new Advertisement();
			more.t = "更多新闻";
			more.u = data.more;
			moreBar = new NavAdView(context, activity, more);
			this.addView(moreBar.getView());
		}
		setNightMode(nightMode);
	}

	@Override
	public void setNightMode(Boolean nightMode) {
		this.nightMode = nightMode;
		// setBackgroundResource replaces the padding with the drawable's own, so the current
		// padding is saved here and restored after.
		int paddingT = getPaddingTop();
		int paddingB = getPaddingBottom();
		int paddingL = getPaddingLeft();
		int paddingR = getPaddingRight();
		setBackgroundResource(nightMode ? R.drawable.wbs_item_background_night : R.drawable.wbs_content_bg);
		setPadding(paddingL, paddingT, paddingR, paddingB);

		for (View v : newsViews) {
			v.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
			TextView tv = (TextView) v.findViewById(R.id.tv_nav_headnews_content);
			tv.setTextColor(getResources().getColor(nightMode ? R.color.wbs_recommend_text_color_night : R.color.wbs_default_text_color));
		}
		if (divider != null) {
			divider.setNightMode(nightMode);
		}
		if (moreBar != null) {
			moreBar.setNightMode(nightMode);
		}
	}
}
