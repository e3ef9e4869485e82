/*
 * Image-load callback that places a loaded bitmap as the top drawable of a TextView, sized to the
 * owner's iconSize square. It shows default_earth when the bitmap is null.
 */
package com.syrilin.module.home.websitenav;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.syrilin.common.lazylist.ImageCallback;
import com.jisu2345.R;

class RecommendIconCallback implements ImageCallback {
    final NavOfRecommendSites owner;
    private final TextView view;

    RecommendIconCallback(NavOfRecommendSites owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoaded(Bitmap bitmap, boolean fromCache) {
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            if (drawable != null) {
                // owner.iconSize is read when the image arrives, so the value at load time is what
                // counts.
                drawable.setBounds(0, 0, owner.iconSize,
                        owner.iconSize);
                view.setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_earth, 0, 0);
        }
    }
}
