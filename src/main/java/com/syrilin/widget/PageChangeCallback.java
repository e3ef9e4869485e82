package com.syrilin.widget;

/**
 * TabPageChangeListener implements this and forwards each call to the strip's pageChangeListener
 * when one is set.
 */
public abstract interface PageChangeCallback {
    public abstract void onPageScrollStateChanged(int state);

    public abstract void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels);

    public abstract void onPageSelected(int position);
}
