/*
 * When the animation ends, detaches both rows from owner.searchBox and re-adds only the button row
 * with owner.buttonParams, then plays owner.iconOutAnimation on it. Removing both rows first means
 * whichever row was showing is replaced.
 */
package com.syrilin.module.home.websitenav;

import android.view.animation.Animation;

class ShowButtonRowListener implements Animation.AnimationListener {

	final NavOfSearch owner;
	
	ShowButtonRowListener(NavOfSearch owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.searchBox.removeView(owner.iconRow);
		owner.searchBox.removeView(owner.buttonRow);

		owner.searchBox.addView(owner.buttonRow, owner.buttonParams);

		owner.buttonRow.startAnimation(owner.iconOutAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
