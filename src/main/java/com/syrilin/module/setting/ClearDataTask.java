/*
 * Background job behind the clear-browsing-data dialog. onPreExecute shows a progress dialog on
 * the UI thread, and doInBackground calls clearData off that thread. onPostExecute then passes the
 * result to onClearFinished, which dismisses the dialog and shows a toast. AsyncTask runs these
 * steps in that order, so progressDialog is assigned before it is dismissed.
 */
package com.syrilin.module.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.syrilin.browser.urlenter.UrlInputView;
import com.syrilin.common.util.ToastUtil;
import com.syrilin.syncbookmark.BookmarkSync;
import com.jisu2345.R;

import java.io.File;

/**
 * 清除数据的异步任务
 */
public class ClearDataTask extends AsyncTask<String, Integer, String> {
	ProgressDialog progressDialog ;
	final SettingActivity settingActivity;
	private final Activity activity;

	public ClearDataTask(SettingActivity settingActivity, Activity activity) {
		this.settingActivity = settingActivity;
		this.activity = activity;
	}

	/**
	 * Each kind of data is wiped only if its BrowserSettings flag is on. The params are ignored,
	 * and the result is always an empty string.
	 */
	protected String clearData(String... params) {
		if (BrowserSettings.getInstance().isWipeCookies()) {
			CookieManager.getInstance().removeAllCookie();
		}
		if (BrowserSettings.getInstance().isWipeCache()) {
			File file = settingActivity.getCacheDir();
			// Only direct children are deleted here, and File.delete fails on non-empty folders.
			// The recursive pass below removes what is left, using the current time as the cutoff
			// so any file modified before this moment is included.
			if (file != null && file.exists() && file.isDirectory()) {
				File[] dirFile = file.listFiles();
				for (File element : dirFile) {
					element.delete();
				}
				file.delete();
			}
			settingActivity.deleteFilesModifiedBefore(settingActivity.getApplicationContext().getCacheDir(),
					System.currentTimeMillis());
		}

		if (BrowserSettings.getInstance().isWipeHistory()) {
			BookmarkSync.clearHistory(activity);
		}
		if (BrowserSettings.getInstance().isWipeSearch()) {
			UrlInputView.clearSearchHistory(activity);
		}
		try {
			// Keeps the progress dialog on screen for at least half a second.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return "";
	}

	protected void onClearFinished(String result) {
		progressDialog.dismiss();
		super.onPostExecute(result);
		ToastUtil.show(activity,R.string.clear_record_text);
	}

	@Override
	protected String doInBackground(String... params) {
		return clearData(params);
	}
	@Override
	protected void onPostExecute(String result) {
		onClearFinished(result);
	}
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, "稍等","正在清空数据...");
		super.onPreExecute();
	}
}
