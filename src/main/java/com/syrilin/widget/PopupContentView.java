/*
 * Full-size view that closes its attached PopupWindow when a touch ends on it.
 */
package com.syrilin.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 全屏弹窗的内容，点击即关闭弹窗
 */
public class PopupContentView extends View {
	private PopupWindow pop;

	public PopupContentView(Activity activity) {
		super(activity);
	}

	public void setPop(PopupWindow pop) {
		this.pop = pop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event, ACTION_DOWN included, keeps the gesture on this view so
		// its ACTION_UP arrives; a null pop is ignored.
		if (event.getAction() == MotionEvent.ACTION_UP && pop != null) {
			pop.dismiss();
		}
		return true;
	}
}
