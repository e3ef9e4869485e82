/*
 * Moves popup.contentView down by value × slideDistance and sets the shadow alpha to 1 − value,
 * clamped to 0–1; a value of 0.25 gives a quarter slide and alpha 0.75.
 */
package com.syrilin.widget;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * 弹簧值 0 为显示、1 为隐藏：内容随之下移，阴影随之变淡
 */
class MenuSpringListener extends SimpleSpringListener {
	final WebPopupMenu popup;

	MenuSpringListener(WebPopupMenu popup) {
		this.popup = popup;
	}

	@Override
	public void onSpringUpdate(Spring spring) {
		float value = (float) spring.getCurrentValue();
		popup.contentView.setTranslationY(value * popup.slideDistance);
		popup.shadowView.setAlpha(Math.max(0f, Math.min(1f, 1f - value)));
	}
}
