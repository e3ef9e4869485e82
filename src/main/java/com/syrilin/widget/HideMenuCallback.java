package com.syrilin.widget;

import android.os.Handler;
import android.os.Message;

class HideMenuCallback implements Handler.Callback {
	final WebPopupMenu popup;

	HideMenuCallback(WebPopupMenu popup) {

		this.popup = popup;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 0 is View.VISIBLE and 4 is View.INVISIBLE, so the popup stays attached.
		if (popup.popupView.getVisibility() == 0) {
			popup.popupView.setVisibility(4);
		}

		return false;
	}

}
