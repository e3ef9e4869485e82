/*
 * Maps a logo menu item id to an action. Ids 0 to 3 start the history/favorites, download,
 * feedback and settings screens from the logo's context and record one statistics event each. Id 4
 * finishes the host activity, and any other id does nothing.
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

class LogoMenuListener implements MenuItemClickListener {
    final NavOfLogo logo;

    LogoMenuListener(NavOfLogo logo) {
        this.logo = logo;
    }

    @Override
    public void onMenuItemClick(int id) {
        switch (id) {
            case 0:
                Intent historyIntent = new Intent(logo.context, HistoryAndFavoriteActivity.class);
                logo.context.startActivity(historyIntent);
                // Event names are fixed strings, so renaming one changes what StatisticAgent
                // reports for this menu item.
                StatisticAgent.onEvent(logo.context, "dingbusave");
                break;
            case 1:
                Intent downloadIntent = new Intent(logo.context, DownLoadPagerActivity.class);
                logo.context.startActivity(downloadIntent);
                StatisticAgent.onEvent(logo.context, "dingbudownload");
                break;
            case 2:
                Intent feedbackIntent = new Intent(logo.context, FeedBackActivity.class);
                logo.context.startActivity(feedbackIntent);
                StatisticAgent.onEvent(logo.context, "dingbufeedback");
                break;
            case 3:
                Intent settingIntent = new Intent(logo.context, SettingActivity.class);
                logo.context.startActivity(settingIntent);
                StatisticAgent.onEvent(logo.context, "dingbusetting");
                break;
            case 4:
                // The cast requires logo.context to be an Activity; any other Context type throws
                // ClassCastException here.
                Activity activity = (Activity) logo.context;
                activity.finish();
                break;

            // Unknown ids are ignored and record no event.
            default:
                break;
        }
    }

}
