/*
 * Keeps the tab strip in step with its pager. On each scroll it records the position and fraction,
 * scrolls the tab row, and redraws the strip. Every event is then forwarded to the strip's
 * optional pageChangeListener, after the strip has updated itself.
 */
package com.syrilin.widget;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements PageChangeCallback {

    /** tab strip */
    final PagerSlidingTabStrip tabStrip;

    TabPageChangeListener(PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    public void onPageScrollStateChanged(int state) {
        // Once scrolling stops, snap the strip to the current page with no offset.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            this.tabStrip.scrollToTab(this.tabStrip.pager.getCurrentItem(), 0);
        }
        if (this.tabStrip.pageChangeListener != null) {
            this.tabStrip.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // These stored values are kept even when the tab scroll below is skipped.
        this.tabStrip.scrollPosition = position;
        this.tabStrip.scrollOffset = positionOffset;
        // The pixel offset is the fraction times the current tab's width: 0.5 across a 200px tab
        // gives 100.
        if ((this.tabStrip.tabsLayout != null)
                && (this.tabStrip.tabsLayout.getChildCount() > position)
                && (this.tabStrip.tabsLayout.getChildAt(position) != null)) {
            this.tabStrip.scrollToTab(position,
                    (int) (positionOffset * this.tabStrip.tabsLayout.getChildAt(position).getWidth()));
        }
        // The redraw runs even when the tab row is missing or has fewer children than the
        // position.
        this.tabStrip.invalidate();
        if (this.tabStrip.pageChangeListener != null) {
            this.tabStrip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Selection only forwards the event; the strip itself moves through the scroll callbacks.
     */
    public void onPageSelected(int position) {
        if (this.tabStrip.pageChangeListener != null) {
            this.tabStrip.pageChangeListener.onPageSelected(position);
        }
    }
}
