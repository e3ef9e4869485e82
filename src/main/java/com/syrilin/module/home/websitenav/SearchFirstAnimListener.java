package com.syrilin.module.home.websitenav;

import android.view.animation.Animation;

class SearchFirstAnimListener implements Animation.AnimationListener {


	final NavOfSearch owner;
	
	SearchFirstAnimListener(NavOfSearch nos) {
		owner = nos;
	}
	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Both rows are removed, so the box ends up holding only the icon row whichever row was
		// showing; removing a non-child does nothing.
		owner.searchBox.removeView(owner.iconRow);
		owner.searchBox.removeView(owner.buttonRow);

		owner.searchBox.addView(owner.iconRow, owner.iconParams);
		owner.iconRow.startAnimation(owner.iconOutAnimation);
	}

}
