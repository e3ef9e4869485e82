package com.syrilin.module.video;

import android.widget.SeekBar;

/**
 * 拖动进度条的监听器
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final MediaController controller;

	SeekBarListener(MediaController videoController) {
		controller = videoController;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress,
								  boolean fromUser) {
		// Programmatic progress updates are ignored, so only user drags cause a seek.
		if (!fromUser || (controller.player == null))
			return;

		// Progress is read as parts per thousand of the duration. For example, 120000 ms × 250 /
		// 1000 gives 30000. The long product avoids int overflow: 3,000,000 × 1000 exceeds the int
		// range.
		long newPosition = (((long) controller.player.getDuration() * progress) / 1000L);
		controller.player.seekTo((int)newPosition);
		if (controller.currentTimeView != null)
			controller.currentTimeView.setText(controller.formatTime((int)newPosition));
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// 1小时后主动隐藏，用户还可以通过点击屏幕将其弹出
		controller.showWithTimeout(3600000);
		// The handler stops rescheduling SHOW_PROGRESS while this flag is set.
		controller.dragging = true;
		// 停止刷新进度
		controller.handler.removeMessages(MediaController.SHOW_PROGRESS);
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// The flag must be cleared before SHOW_PROGRESS is sent, or the refresh loop would not
		// reschedule.
		controller.dragging = false;
		controller.updateProgress();
		controller.showWithTimeout(MediaController.sDefaultTimeout);
		// 恢复刷新进度
		controller.handler.sendEmptyMessage(MediaController.SHOW_PROGRESS);
	}
}
