package com.syrilin.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

public class ShareTask extends AsyncTask {

	private Activity activity;

	ProgressDialog progressDialog;

	/**
	 * When the share task is about to begin, show a progress dialog.
	 */
	@Override
	protected void onPreExecute() {
		// The dialog is already showing from the constructor. This calls show on that same dialog.
		progressDialog.show();
		super.onPreExecute();
	} 

	public ShareTask(Activity activity) {
		this.activity = activity;
		// ProgressDialog.show displays the dialog right away, so the task must be constructed on
		// the UI thread.
		progressDialog = ProgressDialog.show(this.activity, "稍等", "正在准备分享...");
	}

	/**
	 * Runs on background thread, downloads the image to share.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return loadShareImage((String) params[0]);
	}
	@Override
	protected void onPostExecute(Object result) {
		showShareResult((String) result);
	}

	/**
	 * Downloads the image at the given URL to a local file.
	 * 
	 * @param urls
	 *            the image URL as the first element
	 * 
	 * @return the local file path, or null if the download failed.
	 */	
	protected String loadShareImage(String... urls) {
        // A null URL becomes the string "null" here.
        return AppUtils.downloadFile(urls[0]+"");
	}

	protected void showShareResult(String filePath) {
		progressDialog.dismiss();
		// A null path means the download failed, and only a toast is shown.
		if (filePath != null) {
			AppUtils.shareImage(activity,filePath+"");           
		} else {
			ToastUtil.show(activity,"分享失败,无法获取到图片");

		}
		super.onPostExecute(filePath);
	}

}
