/*
 * View action of the image long-press menu. It closes the popup first, then asks the controller to
 * open the full-screen image viewer for the URL.
 */
package com.syrilin.browser;

import android.view.View;

class ViewImageClickListener implements View.OnClickListener {
    private final WebClickLongMenu menu;
    private final String url;
    final LongClickController controller;

    ViewImageClickListener(LongClickController controller, WebClickLongMenu menu, String url) {
        this.controller = controller;
        this.menu = menu;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        controller.viewImage(url);
    }
}
