/*
 * A plain black frame for full-screen content.
 */
package com.syrilin.browser;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 全屏视频容器，黑色背景，吃掉所有触摸
 */
public class FullscreenHolder extends FrameLayout {

	public FullscreenHolder(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch that no child took keeps it from falling through to the views
		// underneath.
		return true;
	}
}
