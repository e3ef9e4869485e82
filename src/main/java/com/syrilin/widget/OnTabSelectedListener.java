/*
 * A callback that reports a selected position as a single int.
 */
package com.syrilin.widget;

public interface OnTabSelectedListener {
    
    public void onSelected(int position);
    
}
