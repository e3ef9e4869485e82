package com.syrilin.downloadprovider.downloads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.syrilin.common.StoragePaths;
import com.syrilin.common.util.ToastUtil;
import com.syrilin.download.DownloadStartDialog;
import com.jisu2345.R;

import java.io.File;

/**
 * Entry points that start downloads from pages and the game list, and clear the download folder.
 */
public class DownloadStarter {

	/**
	 * A WebView download: asks for the file name in DownloadStartDialog, which enqueues it.
	 */
	public static void start(Activity activity, String url, long contentLength, String contentDisposition, String mimeType) {
		new DownloadStartDialog(activity, url, contentLength, contentDisposition, mimeType).show();
	}

	/**
	 * Enqueues url as name plus the url's file extension (so an APK keeps ".apk").
	 */
	public static void startDownload(Context context, String name, String url) {
		DownloadRequest request = new DownloadRequest(Uri.parse(url));
		if (!TextUtils.isEmpty(name)) {
			String extension = MimeTypeMap.getFileExtensionFromUrl(url);
			request.setFileName(TextUtils.isEmpty(extension) ? name : name + "." + extension);
		}
		new DownloadManager(context).enqueue(request);
		ToastUtil.show(context, R.string.toast_downloading_text);
	}

	/**
	 * Deletes the files in the download folder. Callers run it on a worker thread.
	 */
	public static void deleteDownloadFiles() {
		File[] files = new File(StoragePaths.DOWNLOAD_DIR).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
