/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), a push service that
 * cannot be reached. No message ever arrives; the calls are only written to the log.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	private static final String TAG = "JPushInterface";

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void stopPush(Context context) {
		Log.d(TAG, "push stopped");
	}

	public static void resumePush(Context context) {
		Log.d(TAG, "push resumed");
	}
}
