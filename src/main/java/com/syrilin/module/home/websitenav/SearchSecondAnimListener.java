package com.syrilin.module.home.websitenav;

import android.view.animation.Animation;

class SearchSecondAnimListener implements Animation.AnimationListener {

	final NavOfSearch owner;
	
	SearchSecondAnimListener(NavOfSearch nos) {
		owner = nos;
	}
	
	@Override
	public void onAnimationEnd(Animation arg0) {
		// Both rows are removed, so the box ends up holding only the button row; the button row
		// reuses the icon row's animation.
		owner.searchBox.removeView(owner.iconRow);
		owner.searchBox.removeView(owner.buttonRow);

		owner.searchBox.addView(owner.buttonRow, owner.buttonParams);

		owner.buttonRow.startAnimation(owner.iconOutAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

}
