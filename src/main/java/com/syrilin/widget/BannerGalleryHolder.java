package com.syrilin.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * Drives the banner's auto scroll: every few seconds an AutoScrollTask runs on the UI thread,
 * between start and stop.
 */
class BannerGalleryHolder implements Runnable {
	/** 自动翻页间隔 */
	static final long SCROLL_INTERVAL = 4000;

	final BannerGalleryView galleryView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running = false;

	BannerGalleryHolder(BannerGalleryView galleryView) {
		this.galleryView = galleryView;
	}

	void start() {
		if (!running) {
			running = true;
			handler.postDelayed(this, SCROLL_INTERVAL);
		}
	}

	void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		new AutoScrollTask(this).run();
		handler.postDelayed(this, SCROLL_INTERVAL);
	}
}
