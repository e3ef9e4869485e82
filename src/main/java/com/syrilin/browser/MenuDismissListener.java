/*
 * Each listener holds the one WebClickLongMenu it clears.
 */
package com.syrilin.browser;

import android.widget.PopupWindow;

/**
 * 长按菜单消失时清空其内容
 */
class MenuDismissListener implements PopupWindow.OnDismissListener {
	final WebClickLongMenu menu;

	MenuDismissListener(WebClickLongMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onDismiss() {
		menu.clearContent();
	}
}
