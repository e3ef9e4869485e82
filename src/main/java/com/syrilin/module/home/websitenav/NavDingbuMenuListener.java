/*
 * Dispatches clicks from a menu that reports a position from 0 to 4. Positions 0 to 3 each open
 * one screen with an explicit Intent built on owner.context, then log a statistics event. Position
 * 4 closes the current screen, and any other value does nothing.
 */
package com.syrilin.module.home.websitenav;

import android.app.Activity;
import android.content.Intent;

import com.syrilin.browser.bookmark.HistoryAndFavoriteActivity;
import com.syrilin.download.DownLoadPagerActivity;
import com.syrilin.module.setting.SettingActivity;
import com.syrilin.suggestfeedback.FeedBackActivity;
import com.syrilin.widget.MenuItemClickListener;
import com.statistic2345.core.StatisticAgent;

class NavDingbuMenuListener implements MenuItemClickListener {

	final NavOfSearch owner;

	NavDingbuMenuListener(NavOfSearch owner) {
		this.owner = owner;
	}

	@Override
	public void onMenuItemClick(int type) {
		switch (type) {
		case 0:
			// 历史与收藏
			Intent historyIntent = new Intent(owner.context, HistoryAndFavoriteActivity.class);
			owner.context.startActivity(historyIntent);
			StatisticAgent.onEvent(owner.context, "dingbusave");
			break;
		case 1:
			// 下载中心
			Intent downloadIntent = new Intent(owner.context, DownLoadPagerActivity.class);
			owner.context.startActivity(downloadIntent);
			StatisticAgent.onEvent(owner.context, "dingbudownload");
			break;
		case 2:
			// 信息反馈
			Intent feedbackIntent = new Intent(owner.context, FeedBackActivity.class);
			owner.context.startActivity(feedbackIntent);
			StatisticAgent.onEvent(owner.context, "dingbufeedback");
			break;
		case 3:
			// 设置
			Intent settingIntent = new Intent(owner.context, SettingActivity.class);
			owner.context.startActivity(settingIntent);
			StatisticAgent.onEvent(owner.context, "dingbusetting");
			break;
		case 4:
			// 退出
			Activity activity = (Activity)owner.context;
			activity.finish();
			break;
		default:
			break;
		}
	}

}
