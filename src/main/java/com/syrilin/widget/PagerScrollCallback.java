/*
 * A callback for a chosen page, a scroll offset and a slide ratio.
 */
package com.syrilin.widget;

public abstract interface PagerScrollCallback {
    public abstract void onPageChosen(int position);

    public abstract void onScrollOffset(float offset);

    public abstract void onSlideRatio(float ratio);
}
