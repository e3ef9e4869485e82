package com.syrilin.downloadprovider.downloads;

import android.net.Uri;

/**
 * A file to download. Without a file name the service derives one from the response.
 */
public class DownloadRequest {
	final Uri uri;
	String fileName;

	public DownloadRequest(Uri uri) {
		this.uri = uri;
	}

	public DownloadRequest setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}
}
