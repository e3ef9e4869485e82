package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Logo header; LogoMenuListener takes its context, the hosting Activity, for the home menu's items.
 */
public class NavOfLogo extends LinearLayout {

	Context context;

	public NavOfLogo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
}
