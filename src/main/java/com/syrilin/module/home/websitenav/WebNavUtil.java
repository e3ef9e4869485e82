/*
 * Static helper for navigation preferences; isMostVisitedEnabled reads the "MostVisited" flag from
 * the default shared preferences and returns true when it was never stored.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WebNavUtil {

	static String TAG = "WebNavUtil";

	static private int cachedIndex = -1;

	/**
	 * 是否显示 最近访问网站列表
	 */
	public static boolean isMostVisitedEnabled(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return pref.getBoolean("MostVisited", true);
	}


}
