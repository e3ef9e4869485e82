/*
 * A ViewPager tied to a banner view. On platforms older than Ice Cream Sandwich, it asks the
 * banner's parent not to intercept touches, then falls back to normal intercept handling.
 */
package com.syrilin.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

class BannerViewPager extends ViewPager {

    /** banner view */
    final BannerGalleryView banner;

    public BannerViewPager(BannerGalleryView aBannerGalleryView,
            Context aContext) {
        super(aContext);
        this.banner = aBannerGalleryView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This applies only below API 14 and only when a parent view is set; the request is
        // repeated on every intercept call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && this.banner.parentView != null) {
            banner.parentView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
