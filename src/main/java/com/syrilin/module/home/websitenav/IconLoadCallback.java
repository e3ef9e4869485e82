/*
 * Image-load callback that puts a loaded bitmap above a TextView's text, scaled to a size-by-size
 * square. When the bitmap is null, it falls back to the default_earth drawable.
 */
package com.syrilin.module.home.websitenav;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.syrilin.common.lazylist.ImageCallback;
import com.jisu2345.R;

class IconLoadCallback implements ImageCallback {
    private final int size;
    final BaseNavLinearLayout layout;
    private final TextView view;

    IconLoadCallback(BaseNavLinearLayout layout, int size, TextView view) {
        this.layout = layout;
        this.size = size;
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
                // setCompoundDrawables, unlike the WithIntrinsicBounds variant, needs bounds set
                // first; a size of 48 draws a 48x48 icon.
                drawable.setBounds(0, 0, size, size);
                view.setCompoundDrawables(null, drawable, null, null);
                view.setCompoundDrawablePadding(layout.getResources()
                        .getDimensionPixelOffset(R.dimen.wbs_recommentpic_text_padding));
            }
        } else {
            // The fallback keeps the drawable's intrinsic size, and the extra drawable padding
            // from the loaded branch is not applied.
            view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_earth, 0, 0);
        }
    }
}
