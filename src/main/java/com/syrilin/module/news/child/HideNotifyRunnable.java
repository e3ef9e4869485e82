/*
 * The news fragment posts this with a delay after showing the update tip; it slides the notify
 * view up by its own height over 500 ms and hides it.
 */
package com.syrilin.module.news.child;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 隐藏显示的更新的提示
 * 
 */
class HideNotifyRunnable implements Runnable {
	final NewsMainFChild fragment;

	HideNotifyRunnable(NewsMainFChild fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		TranslateAnimation animation = new TranslateAnimation(
				0.0F, 0.0F, 0.0F, -fragment.notifyView.getHeight());
		animation
				.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(500L);
		fragment.notifyView.startAnimation(animation);
		fragment.notifyView.setVisibility(View.GONE);
	}
}
