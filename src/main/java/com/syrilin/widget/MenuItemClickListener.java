package com.syrilin.widget;

/**
 * item click listener
 */
public interface MenuItemClickListener {
    
    /**
     * on menu item click
     * @param pos clicked position
     */
    public void onMenuItemClick(int pos);
    
}
