/*
 * Wraps a context so that getResources returns one lazily built OverscrollDrawableResources
 * sharing the base resources' assets, display metrics and configuration, and tints the edge and
 * glow drawables held in its package fields with a multiply colour filter.
 */
package com.syrilin.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * 替换 WebView 越界滚动的边缘与光晕图片并着色
 */
public class ContextWrapperEdgeEffect extends ContextWrapper {
	Drawable edgeDrawable;
	Drawable glowDrawable;
	int tintColor;
	private Resources resources;

	public ContextWrapperEdgeEffect(Context base) {
		super(base);
	}

	@Override
	public Resources getResources() {
		// Built on the first call and reused, so every later caller gets the same instance.
		if (resources == null) {
			Resources base = getBaseContext().getResources();
			resources = new OverscrollDrawableResources(this, base.getAssets(),
					base.getDisplayMetrics(), base.getConfiguration());
		}
		return resources;
	}

	public void setEdgeColor(int color) {
		tintColor = color;
		if (edgeDrawable != null) {
			edgeDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		}
		if (glowDrawable != null) {
			glowDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		}
	}
}
