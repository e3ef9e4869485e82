package com.syrilin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jisu2345.R;
import com.syrilin.browser.BrowserActivity;
import com.statistic2345.core.StatisticAgent;

/**
 * Opens a tapped site of the home page in the browser. The view carries the address in tag
 * website_nav_url, the site's statistics id in website_nav_wid and, on "more" bars and joke
 * rows, an event for the browser to record in website_nav_url_status. A view without an address
 * does nothing.
 */
class WebsiteClickListener implements View.OnClickListener {

	final DaoHangActivity activity;

	WebsiteClickListener(DaoHangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object url = v.getTag(R.tag.website_nav_url);
		if (url == null || TextUtils.isEmpty(url.toString())) {
			return;
		}
		Object wid = v.getTag(R.tag.website_nav_wid);
		if (wid != null) {
			StatisticAgent.onEvent(activity, wid.toString());
		}
		Intent intent = new Intent(activity, BrowserActivity.class);
		intent.setData(Uri.parse(url.toString()));
		Object status = v.getTag(R.tag.website_nav_url_status);
		if (status != null) {
			intent.putExtra("statistics", status.toString());
		}
		activity.startActivity(intent);
	}
}
