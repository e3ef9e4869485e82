package com.syrilin.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from any context; the application context is used so a toast may outlive the
 * screen that showed it.
 */
public class ToastUtil {

	public static void show(Context context, CharSequence text) {
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void showText(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}
}
