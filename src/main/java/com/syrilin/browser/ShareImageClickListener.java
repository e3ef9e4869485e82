/*
 * Share action of the image long-press menu. It starts a ShareTask for the image URL with the
 * controller's activity, then closes the menu without waiting for the task.
 */
package com.syrilin.browser;

import android.view.View;

import com.syrilin.common.util.ShareTask;

class ShareImageClickListener implements View.OnClickListener {
    private final String url;
    private final WebClickLongMenu menu;
    final LongClickController controller;

    ShareImageClickListener(LongClickController controller, String url, WebClickLongMenu menu) {
        this.controller = controller;
        this.url = url;
        this.menu = menu;

    }

    @Override
    public void onClick(View v) {
        new ShareTask(controller.activity).execute(url);
        menu.dismiss();
    }
}
