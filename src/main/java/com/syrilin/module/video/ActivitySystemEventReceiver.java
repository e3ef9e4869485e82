package com.syrilin.module.video;

/**
 * The same system state receiver for VideoPlayActivity_1.
 */
public class ActivitySystemEventReceiver extends SystemEventReceiver {

	public ActivitySystemEventReceiver(VideoPlayActivity_1 activity) {
		super(activity.mediaController);
	}
}
