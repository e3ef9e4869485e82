/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), whose update service cannot
 * be reached. update() reads the latest version from the local stand-in server
 * (GET LATEST_URL = {"version_code":2,"version":"1.1","update_log":"...","path":"http://.../x.apk"}),
 * compares version_code with the app's versionCode and answers the listener on the main thread:
 * 0 update, 1 none, 2 not on Wi-Fi while updates are Wi-Fi only (the default), 3 no answer.
 * The listener is the one set when the answer arrives, so callers may set it after update().
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
	public static final String LATEST_URL = "http://m.navhub.example/update/latest.json";

	private static boolean updateOnlyWifi = true;
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final Context app = context.getApplicationContext();
		final boolean onlyWifi = updateOnlyWifi;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status;
				UpdateResponse response = null;
				if (onlyWifi && !isWifi(app)) {
					status = 2;
				} else {
					try {
						response = fetchLatest(app);
						status = response.hasUpdate ? 0 : 1;
					} catch (Exception e) {
						response = null;
						status = 3;
					}
				}
				final int result = status;
				final UpdateResponse info = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onUpdateReturned(result, info);
						}
					}
				});
			}
		}).start();
	}

	private static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static UpdateResponse fetchLatest(Context context) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(LATEST_URL).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			if (conn.getResponseCode() != 200) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			JSONObject json = JSON.parseObject(out.toString("UTF-8"));
			UpdateResponse response = new UpdateResponse();
			response.versionCode = json.getIntValue("version_code");
			response.version = json.getString("version");
			response.updateLog = json.getString("update_log");
			response.path = json.getString("path");
			int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			response.hasUpdate = response.versionCode > current;
			return response;
		} finally {
			conn.disconnect();
		}
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		if (response == null) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 v" + response.version)
				.setMessage(response.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (response.path != null) {
							// The button only opens response.path with an ACTION_VIEW intent, so a
							// browser or other handler takes the download, unlike the Umeng SDK,
							// which downloads the APK itself and shows its own progress
							// notification.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.path));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
