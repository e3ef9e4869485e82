/*
 * A Resources subclass that replaces the platform's overscroll edge and glow drawables with a
 * transparent drawable tinted in the host's color. The constructor finds both platform drawable
 * IDs by reflection on the internal drawable class. getDrawable compares each requested ID against
 * them, stores the substitute on the host's edgeDrawable or glowDrawable field, and applies a
 * MULTIPLY color filter using host.tintColor. Every other ID goes to the normal lookup untouched.
 */
package com.syrilin.widget;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;

import com.jisu2345.R;

/**
 * 
 * Extending Resources such that we can dynamically replace overscroll_edge and
 * overscroll_glow and tint them with the host's color.
 */
class OverscrollDrawableResources extends Resources {
	private int overscrollEdgeId;
	private int overscrollGlowId;
	/** host */
	final ContextWrapperEdgeEffect host;

	public OverscrollDrawableResources(ContextWrapperEdgeEffect parent,
			AssetManager assets, DisplayMetrics metrics,
			Configuration configuration) {
		super(assets, metrics, configuration);
		this.host = parent;
		overscrollEdgeId = findPlatformDrawableId("overscroll_edge");
		overscrollGlowId = findPlatformDrawableId("overscroll_glow");
	}

	/**
	 * When the class or field is missing or unreadable, this logs the problem and returns 0, which
	 * is not a valid resource ID, so ordinary requests never match it.
	 */
	private int findPlatformDrawableId(String resourceName) {
		int result = 0;
		try {
			Class clazz = Class.forName("com.android.internal.R$drawable");
			Field internalField = clazz.getField(resourceName);
			// ID is an integer so we can set to 0 to represent an invalid
			// value.
			result = (Integer) internalField.get(null);
		} catch (ClassNotFoundException ex) {
			Log.e("[ContextWrapperEdgeEffect].getPlatformDrawableId()",
					"Cannot find internal resource class");
		} catch (NoSuchFieldException ex) {
			Log.e("[ContextWrapperEdgeEffect].getPlatformDrawableId()",
					"Internal resource id does not exist: " + resourceName);
		} catch (IllegalArgumentException ex) {
			Log.e("[ContextWrapperEdgeEffect].getPlatformDrawableId()",
					"Cannot access internal resource id: " + resourceName);
		} catch (IllegalAccessException ex) {
			Log.e("[ContextWrapperEdgeEffect].getPlatformDrawableId()",
					"Cannot access internal resource id: " + resourceName);
		}
		return result;
	}

	@Override
	public Drawable getDrawable(int id) {
		final Drawable result;
		if (id == overscrollEdgeId) {
			// Each request loads a fresh drawable from the base context's resources and replaces
			// the reference the host holds.
			host.edgeDrawable = host.getBaseContext().getResources()
					.getDrawable(R.drawable.transparent_background);
			result = host.edgeDrawable;
		} else if (id == overscrollGlowId) {
			host.glowDrawable = host.getBaseContext().getResources()
					.getDrawable(R.drawable.transparent_background);
			result = host.glowDrawable;
		} else {
			// Other IDs return straight away, without any tint.
			return super.getDrawable(id);
		}
		if (result != null) {
			// MULTIPLY scales each pixel's color channels by the host's tint color.
			result.setColorFilter(host.tintColor, PorterDuff.Mode.MULTIPLY);
		}
		return result;
	}
}
