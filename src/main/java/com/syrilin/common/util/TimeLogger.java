package com.syrilin.common.util;

import android.util.Log;

/**
 * Logs how long a piece of work took, from two System.currentTimeMillis() readings.
 */
public class TimeLogger {

	private static final String TAG = "TimeLogger";

	public static void logDuration(long start, long end) {
		Log.d(TAG, "took " + (end - start) + " ms");
	}
}
