package com.syrilin.common.util;

import android.view.View;

public class ViewUtils {

	/**
	 * The view's top-left corner on the screen, as {x, y}.
	 */
	public static int[] getLocation(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location;
	}
}
