package com.syrilin.module.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.ToastUtil;
import com.jisu2345.R;

/**
 * Feeds the player's controller with system state: battery level, the clock each minute, the
 * controller again after unlock, and a toast when the network goes away.
 */
public class SystemEventReceiver extends BroadcastReceiver {

	final MediaController controller;

	public SystemEventReceiver(VideoPlayActivity activity) {
		this(activity.mediaController);
	}

	SystemEventReceiver(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// For example, level 45 of scale 50 gives 90.
			controller.setBatteryInfo(scale > 0 ? level * 100 / scale : level);
		} else if (Intent.ACTION_TIME_TICK.equals(action)) {
			controller.updateClock();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			controller.showDefault();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			if (!AppUtils.hasNetwork(false)) {
				ToastUtil.show(context, R.string.base_net_error);
			}
		}
	}
}
