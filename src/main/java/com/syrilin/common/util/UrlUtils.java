package com.syrilin.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syrilin.browser.BrowserActivity;

/**
 * Opens addresses in the app's own browser.
 */
public class UrlUtils {

	/**
	 * Starts BrowserActivity with the url as its data. A context that is not an activity has no
	 * task of its own, so the browser then starts in a new task.
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.setData(Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void loadUrl(Activity activity, String url) {
		openUrl(activity, url);
	}
}
