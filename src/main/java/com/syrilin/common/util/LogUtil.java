/*
 * Thin wrappers that write a tagged message to Android's debug or info log.
 */
package com.syrilin.common.util;

import android.util.Log;

public class LogUtil {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
