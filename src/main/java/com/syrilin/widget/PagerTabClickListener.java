/*
 * Each tab gets one listener holding its index; a click moves the tab strip's pager to that page,
 * or does nothing when there is no pager.
 */
package com.syrilin.widget;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {
    private final int position;

    final PagerSlidingTabStrip tabStrip;

    PagerTabClickListener(PagerSlidingTabStrip tabStrip, int index) {
        this.tabStrip = tabStrip;
        this.position = index;
    }

    public void onClick(View v) {
        if (tabStrip.pager != null)
            tabStrip.pager.setCurrentItem(this.position);
    }
}
