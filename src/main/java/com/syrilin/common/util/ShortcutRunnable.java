/*
 * Deferred task that createShortcutIfAbsent posts to request the desktop shortcut under the app's
 * shortcut label.
 */
package com.syrilin.common.util;

import android.content.Context;

import com.jisu2345.R;

class ShortcutRunnable implements Runnable {

	private final Context context;

	ShortcutRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		AppUtils.createDesktopShortcut(context,
				context.getString(R.string.app_shortcut_baidu));
	}
}
