/*
 * Reads the active network from ConnectivityManager. Each check is false when there is no service
 * or no active network.
 */
package com.syrilin.suggestfeedback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrilin.common.util.AppUtils;

/**
 * 网络状态，均以当前活动网络为准
 */
public class NetworkUtils {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/** 移动网络 */
	public static boolean is3G(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// True for any mobile connection, whatever its generation.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isWifi(Context context) {
		// Unlike the other two checks, this one goes to AppUtils and does not use
		// getActiveNetwork.
		return AppUtils.isWifiConnected(context);
	}
}
