/*
 * ViewPager whose swiping can be switched off: while swipeEnabled is false it neither intercepts
 * nor handles touches, so the current page stays put. Bookmark manage mode turns it off and OK
 * turns it back on.
 */
package com.syrilin.browser.bookmark;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HisFavViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public HisFavViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !this.swipeEnabled?false:super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return !this.swipeEnabled?false:super.onTouchEvent(ev);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }
}
