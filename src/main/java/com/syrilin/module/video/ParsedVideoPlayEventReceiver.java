package com.syrilin.module.video;

/**
 * The same system state receiver for ParsedVideoPlayActivity.
 */
public class ParsedVideoPlayEventReceiver extends SystemEventReceiver {

	public ParsedVideoPlayEventReceiver(ParsedVideoPlayActivity activity) {
		super(activity.mediaController);
	}
}
