package com.syrilin.module.home.websitenav;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.syrilin.common.lazylist.ImageCallback;
import com.jisu2345.R;

/**
 * Sets a loaded recommend icon above the text, or a default icon when the bitmap is null.
 */
class RecommendIconCallback implements ImageCallback {
    final NavOfRecommendSites sites;
    private final TextView view;

    RecommendIconCallback(NavOfRecommendSites sites, TextView view) {
        this.sites = sites;
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoaded(Bitmap bmp, boolean force) {
        if (bmp != null) {
            BitmapDrawable bd = new BitmapDrawable(bmp);
            if (bd != null) {
                // iconSize is read when the bitmap arrives, not when the callback is created.
                // Bounds are required, or setCompoundDrawables draws nothing.
                bd.setBounds(0, 0, sites.iconSize,
                        sites.iconSize);
                view.setCompoundDrawables(null, bd, null, null);
            }
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_earth, 0, 0);
        }
    }
}
