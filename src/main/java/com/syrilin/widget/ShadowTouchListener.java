/*
 * Calls popup.hide() when a touch starts on the shadow.
 */
package com.syrilin.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击菜单外的阴影时收起菜单
 */
class ShadowTouchListener implements View.OnTouchListener {
	final WebPopupMenu popup;

	ShadowTouchListener(WebPopupMenu popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every event, so the view's own touch handling never runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			popup.hide();
		}
		return true;
	}
}
