/*
 * A callback that receives both the previous and the new pager adapter.
 */
package com.syrilin.widget;

import android.support.v4.view.PagerAdapter;

interface OnAdapterChangedListener {
    
    public abstract void onAdapterChanged(
            PagerAdapter oldAdapter, PagerAdapter newAdapter);
    
}
