package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.syrilin.NightModeListener;
import com.syrilin.widget.HomeMenuPopup;

/**
 * Logo header. A tap shows the home menu below it; the menu items are handled by
 * LogoMenuListener, which needs the hosting Activity as context.
 */
public class NavOfLogo extends LinearLayout implements View.OnClickListener, NightModeListener {

	Context context;

	private boolean nightMode;

	public NavOfLogo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		HomeMenuPopup popup = new HomeMenuPopup(context, nightMode);
		popup.showBelowAnchor(this);
		popup.setItemClickListener(new LogoMenuListener(this));
	}

	@Override
	public void setNightMode(Boolean nightMode) {
		this.nightMode = nightMode;
	}
}
