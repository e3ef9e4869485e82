/*
 * Stand-in for the statistics SDK (com.statistic2345.core.StatisticAgent), an analytics
 * service that cannot be reached. It only writes each event and page visit to the log.
 */
package com.statistic2345.core;

import android.content.Context;
import android.util.Log;

public class StatisticAgent {
	private static final String TAG = "StatisticAgent";

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "event " + event);
	}

	public static void recordEvent(Context context, String event) {
		Log.d(TAG, "record " + event);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}
}
