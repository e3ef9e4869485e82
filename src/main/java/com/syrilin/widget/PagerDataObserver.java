/*
 * Forwards both changed and invalidated notifications from the adapter to the pager's
 * dataSetChanged, which handles them the same way.
 */
package com.syrilin.widget;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
    /** pager */
    final CustomViewPagerInternal pager;
    
    PagerDataObserver(CustomViewPagerInternal aPager) {
        this.pager = aPager;
    }

    public void onChanged() {
        this.pager.dataSetChanged();
    }

    public void onInvalidated() {
        this.pager.dataSetChanged();
    }
}
