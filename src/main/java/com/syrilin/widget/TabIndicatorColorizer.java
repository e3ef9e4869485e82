/*
 * Supplies an indicator color for each tab position.
 */
package com.syrilin.widget;

public abstract interface TabIndicatorColorizer {
    public abstract int getIndicatorColor(int position);
}
