/*
 * Mirror of the button-row listener: when the animation ends, both rows leave owner.searchBox, the
 * icon row is re-added with owner.iconParams, and owner.iconOutAnimation plays on it.
 */
package com.syrilin.module.home.websitenav;

import android.view.animation.Animation;

class ShowIconRowListener implements Animation.AnimationListener {


	final NavOfSearch owner;
	
	ShowIconRowListener(NavOfSearch owner) {
		this.owner = owner;
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.searchBox.removeView(owner.iconRow);
		owner.searchBox.removeView(owner.buttonRow);

		owner.searchBox.addView(owner.iconRow, owner.iconParams);
		owner.iconRow.startAnimation(owner.iconOutAnimation);
	}

}
