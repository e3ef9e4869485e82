/*
 * Supplies each thread its own BitmapFactory.Options, created on that thread's first get().
 */
package com.syrilin.common.util;

import android.graphics.BitmapFactory;

class BitmapOptionsThreadLocal extends ThreadLocal {

    protected BitmapFactory.Options createOptions() {
        return new BitmapFactory.Options();
    }

    @Override
    protected Object initialValue() {
        return createOptions();
    }
}
