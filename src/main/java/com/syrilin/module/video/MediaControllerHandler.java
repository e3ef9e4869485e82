package com.syrilin.module.video;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 hides the controller. Message 2 refreshes progress and schedules itself again.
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
			case 1: // 隐藏控制栏
				controller.hide();
				break;
			case 2: // 刷新进度，播放中每秒重复
				pos = controller.updateProgress();
				// The loop stops while dragging, while hidden, or when not playing. Whatever
				// clears those conditions must send message 2 again.
				if (!controller.dragging && controller.showing
						&& controller.player != null
						&& controller.player.isPlaying()) {
					msg = obtainMessage(2);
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
