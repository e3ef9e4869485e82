/*
 * Sorts item records by ascending index; for indexes 2 and 5, compare returns -3, so 2 comes
 * first.
 */
package com.syrilin.widget;

import java.util.Comparator;

/**
 * Orders items by their index.
 */
class ItemOrderComparator implements Comparator {

    public int compareItems(ItemInfo lhs, ItemInfo rhs) {
        return lhs.index - rhs.index;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((ItemInfo) lhs, (ItemInfo) rhs);
    }
}
