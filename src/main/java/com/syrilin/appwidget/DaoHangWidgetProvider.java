/*
 * Home-screen widget provider that wires each widget button to an activity through PendingIntents.
 * A system update and the custom ACTION_UPDATE_ALL broadcast both rebuild the same RemoteViews.
 * Either way, the views are pushed to every instance of this provider at once, so all placed
 * widgets look and behave alike. A static set records widget IDs as they are updated and drops
 * them when they are deleted.
 */
package com.syrilin.appwidget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.syrilin.DaoHangActivity;
import com.syrilin.browser.BrowserActivity;
import com.syrilin.browser.urlenter.BrowserUrlEnterActivity;
import com.jisu2345.R;

import java.util.HashSet;

public class DaoHangWidgetProvider extends AppWidgetProvider {
	public static final String ACTION_UPDATE_ALL = "com.syrilin.action.ACTION_UPDATE_ALL";
	/**
	 * Static because the system creates a new provider object for each broadcast; the set is
	 * shared within the process and lost when the process ends.
	 */
	private static HashSet<Integer> appWidgetIds = new HashSet<Integer>();

    /**
     * 创建一个启动浏览器的Intent
     * @param url
     * @return
     */
    private Intent createBrowserIntent(Context context, String url, String statistics) {
        Intent intent = new Intent(context, BrowserActivity.class);     
        // The URL travels as the intent's data, which keeps each button's PendingIntent distinct
        // even though they all share request code 100.
        intent.setData(Uri.parse(url));
        intent.putExtra("statistics", statistics);
        return intent;
    }

	private void updateWidget(Context context) {
		String packageName = context.getPackageName();
		RemoteViews remoteViews = new RemoteViews(packageName, R.layout.daohang_appwidget);
		
		Intent intent = new Intent(context ,BrowserUrlEnterActivity.class);
		// If the search activity is already in the task, CLEAR_TOP removes the activities above it
		// instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	intent.putExtra("statistics", "zmbaidu");
    	intent.putExtra("status", 2);
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent. The
		// buttons below pass 0, so an earlier match keeps its original extras.
		PendingIntent searchPendingIntent  = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.linear_top, searchPendingIntent);
		
		remoteViews.setOnClickPendingIntent(R.id.btn_one, PendingIntent.getActivity(context, 101, new Intent(context, DaoHangActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
		
        remoteViews.setOnClickPendingIntent(R.id.btn_two, PendingIntent.getActivity(context, 100,createBrowserIntent(context, "http://m.baidu.com/?from=YOUR_BAIDU_FROM_ID", "pic2"), 0));

		remoteViews.setOnClickPendingIntent(R.id.btn_three, PendingIntent.getActivity(context, 100,createBrowserIntent(context, "http://ai.m.taobao.com/?pid=YOUR_TAOBAO_PID", "pic3"), 0));

		remoteViews.setOnClickPendingIntent(R.id.btn_four, PendingIntent.getActivity(context, 100,createBrowserIntent(context, "http://sina.cn/", "pic4"), 0));

		remoteViews.setOnClickPendingIntent(R.id.btn_five, PendingIntent.getActivity(context, 100,createBrowserIntent(context, "http://m.duote.com/android/game_0.html?daohang", "pic5"), 0));
		
		remoteViews.setOnClickPendingIntent(R.id.btn_six, PendingIntent.getActivity(context, 100,createBrowserIntent(context, "http://weather.example/?f=dhwidget", "pic6"), 0));
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context, DaoHangWidgetProvider.class);
		// Updating by ComponentName applies the same views to all widget IDs of this provider, not
		// only the IDs passed to onUpdate.
		appWidgetManager.updateAppWidget(thisWidget, remoteViews);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			DaoHangWidgetProvider.appWidgetIds.remove(appWidgetId);
		}
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The custom action is handled here, and the intent is still passed to the superclass,
		// which dispatches standard widget actions to onUpdate and the other callbacks.
		if (action.equals(ACTION_UPDATE_ALL)&&(context != null)) {
			this.updateWidget(context);
		}
		super.onReceive(context, intent);
	}

	@SuppressLint("NewApi")
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		for (int appWidgetId : appWidgetIds) {
			DaoHangWidgetProvider.appWidgetIds.add(appWidgetId);
		}
		if(context != null){
			this.updateWidget(context);
		}
	}

}
