/*
 * Click handler for a video section header. When the clicked view carries a tag, it opens the
 * tag's text as a URL and logs a statistic event named "grouptitle" plus the section position.
 */
package com.syrilin.module.video;

import android.view.View;

import com.syrilin.common.util.UrlUtils;
import com.statistic2345.core.StatisticAgent;

class GroupTitleClickListener implements View.OnClickListener{
	final VideoGroupAdapter adapter;
	private final int position;
	GroupTitleClickListener(VideoGroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if(v.getTag() != null){
			UrlUtils.openUrl(adapter.fragment.activity, v.getTag().toString());
			StatisticAgent.onEvent(adapter.fragment.activity, "grouptitle"+String.valueOf(position));
		}
		
	}
}
