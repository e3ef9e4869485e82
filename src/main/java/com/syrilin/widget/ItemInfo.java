package com.syrilin.widget;

/**
 * Item record, ordered by {@link ItemOrderComparator}.
 */
class ItemInfo {
    
    /** item value */
    Object value;
    
    /** sort key used by {@link ItemOrderComparator} */
    int index;
    
    /**
     * Plain package fields with no accessors; callers set them directly.
     */
    boolean selected;
    
    float velocity;
    
    float offsetPx;
}
