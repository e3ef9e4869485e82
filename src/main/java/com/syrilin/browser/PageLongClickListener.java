/*
 * Forwards long presses to the registered LongClickController. Without one it returns false, so
 * the default handling runs.
 */
package com.syrilin.browser;

import android.view.View;

class PageLongClickListener implements View.OnLongClickListener {
    final BrowserWebViewFactory factory;

    PageLongClickListener(BrowserWebViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public boolean onLongClick(View v) {
        return LongClickController.getInstance() != null && LongClickController
                .getInstance().handleLongClick(null, v, null);
    }
}
