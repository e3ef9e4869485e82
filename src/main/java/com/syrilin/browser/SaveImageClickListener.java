/*
 * Save action of the image long-press menu. It queues a download of the image URL with the app's
 * DownloadManager, using the controller's activity, and closes the menu.
 */
package com.syrilin.browser;

import android.net.Uri;
import android.view.View;

import com.syrilin.downloadprovider.downloads.DownloadManager;
import com.syrilin.downloadprovider.downloads.DownloadRequest;

class SaveImageClickListener implements View.OnClickListener {
    private final String url;
    private final WebClickLongMenu menu;
    final LongClickController controller;

    SaveImageClickListener(LongClickController controller, String url, WebClickLongMenu menu) {
        this.controller = controller;
        this.url = url;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Uri.parse does not validate the URL; a bad address only shows up when the download runs.
        DownloadRequest re = new DownloadRequest(Uri.parse(url));
        new DownloadManager(controller.activity).enqueue(re);
        menu.dismiss();
    }
}
