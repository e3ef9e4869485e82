/*
 * One-pixel horizontal divider that fills its parent's width minus equal left and right margins.
 * setNightMode gives it the day or night line color.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.syrilin.NightModeListener;
import com.jisu2345.R;

public class NavHorizontaLine extends View implements NightModeListener {
	private int unusedOffset = 0;
	private int unusedInset = 0;
	private LinearLayout.LayoutParams layoutParams;
	public NavHorizontaLine(Context context) {
		this(context,0);
	}
	
	/**
	 * The margin applies to both sides; the one-argument constructor passes 0.
	 */
	public NavHorizontaLine(Context context,int margin) {
		super(context);
		
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		layoutParams.leftMargin = margin;
		layoutParams.rightMargin = margin;
		setLayoutParams(layoutParams);
	}
	
	@Override 
	public void setNightMode(Boolean nightMode) {
		setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
	}

}
