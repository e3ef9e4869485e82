/*
 * Turns a PopupWindow dismissal into PopupDismissCallback.onDismiss, passing back the flag given
 * to showPopupWindow; the callback must be non-null.
 */
package com.syrilin.common.util;

import com.syrilin.widget.PopupDismissCallback;

class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {
	private final PopupDismissCallback callback;
	private final Boolean flag;

	PopupDismissListener(PopupDismissCallback callback, Boolean flag){
		this.callback = callback;
		this.flag = flag;
	}

	@Override
	public void onDismiss() {
		callback.onDismiss(flag);
	}
	}
