/*
 * Handler callback that hides the popup once the delayed message from WebPopupMenu.hide arrives,
 * if the popup is still visible.
 */
package com.syrilin.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideMenuCallback implements Handler.Callback {
	final WebPopupMenu popup;

	HideMenuCallback(WebPopupMenu popup) {

		this.popup = popup;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// INVISIBLE rather than GONE, so the popup stays attached.
		if (popup.popupView.getVisibility() == View.VISIBLE) {
			popup.popupView.setVisibility(View.INVISIBLE);
		}

		// Returning false lets the Handler handle the message too, which does nothing here.
		return false;
	}

}
