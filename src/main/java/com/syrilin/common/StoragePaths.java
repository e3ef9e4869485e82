package com.syrilin.common;

import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage. Each path ends with a separator, so a file name can be appended
 * directly.
 */
public class StoragePaths {

	/**
	 * The app's own folder for downloads and saved images; clearing downloads empties it, so it
	 * holds nothing of the user's. Its parent is the storage root, which always exists, so a
	 * single mkdir() creates it.
	 */
	public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "BrowserDownload" + File.separator;
}
