/*
 * An accessibility delegate for the custom pager. It reports the pager's class name and marks the
 * pager scrollable when its adapter has more than one page. It advertises scroll forward or
 * backward only when a neighbouring page exists. performAccessibilityAction checks the same bounds
 * before moving the current item by one page.
 */
package com.syrilin.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    /** pager */
    final CustomViewPagerInternal pager;

    PagerAccessibilityDelegate(CustomViewPagerInternal aPager) {
        this.pager = aPager;
    }

    public void onInitializeAccessibilityEvent(View host,
            AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(CustomViewPagerInternal.class.getName());
    }

    public void onInitializeAccessibilityNodeInfo(View host,
            AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(CustomViewPagerInternal.class.getName());
        // Scrollable only when an adapter has two or more pages; a null adapter or a single page
        // gives false.
        info.setScrollable((this.pager.adapter != null)
                && (this.pager.adapter.getCount() > 1));
        // Forward needs a next page: with 3 pages, items 0 and 1 qualify, but item 2 does not.
        if ((this.pager.adapter != null)
                && (this.pager.currentItem >= 0)
                && (this.pager.currentItem < this.pager.adapter.getCount() - 1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        // Backward needs a previous page: with 3 pages, items 1 and 2 qualify, but item 0 does
        // not.
        if ((this.pager.adapter != null)
                && (this.pager.currentItem > 0)
                && (this.pager.currentItem < this.pager.adapter.getCount())) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    public boolean performAccessibilityAction(View host, int action,
            Bundle args) {
        // The base delegate gets the first chance; if it handles the action, the pager is left
        // unchanged.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        boolean isOk = false;
        switch (action) {
        case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
            if ((this.pager.adapter != null)
                    && (this.pager.currentItem >= 0)
                    && (this.pager.currentItem < this.pager.adapter.getCount() - 1)) {
                // The bounds match the advertised forward action, so the new item stays below the
                // adapter count.
                this.pager.setCurrentItem(1 + this.pager.currentItem);
                isOk = true;
            }
            break;
        case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
            if ((this.pager.adapter != null)
                    && (this.pager.currentItem > 0)
                    && (this.pager.currentItem < this.pager.adapter.getCount())) {
                // The bounds match the advertised backward action, so the new item never goes
                // below 0.
                this.pager.setCurrentItem(-1 + this.pager.currentItem);
                isOk = true;
            }
            break;
        default:
            // Any other action is reported as unhandled.
            isOk = false;
            break;
        }
        return isOk;
    }
}
