package com.syrilin;

/**
 * Set on DaoHangActivity by a page that wants the back key first.
 */
public interface BackPressListener {

	/**
	 * Returns true when the key was handled; the default leaves it to the activity.
	 */
	default boolean onBackPressed() {
		return false;
	}
}
