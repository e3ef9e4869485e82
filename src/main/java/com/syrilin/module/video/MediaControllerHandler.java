package com.syrilin.module.video;

import android.os.Handler;
import android.os.Message;

/**
 * FADE_OUT hides the controller. SHOW_PROGRESS refreshes progress and schedules itself again.
 */
class MediaControllerHandler extends Handler {

	final MediaController controller;

	MediaControllerHandler(MediaController videoController) {
		controller = videoController;
	}

	@Override
	public void handleMessage(Message msg) {
		int pos;
		switch (msg.what) {
			case MediaController.FADE_OUT: // 隐藏控制栏
				controller.hide();
				break;
			case MediaController.SHOW_PROGRESS: // 刷新进度，播放中每秒重复
				pos = controller.updateProgress();
				// The loop stops while dragging, while hidden, or when not playing. Whatever
				// clears those conditions must send SHOW_PROGRESS again.
				if (!controller.dragging && controller.showing
						&& controller.player != null
						&& controller.player.isPlaying()) {
					msg = obtainMessage(MediaController.SHOW_PROGRESS);
					// The next refresh lands on a whole second of playback. For example, at pos
					// 3400 the delay is 600 ms, so the refresh falls near 4000.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			default:
				break;
		}

	}
}
