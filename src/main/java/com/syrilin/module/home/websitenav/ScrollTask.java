/*
 * Timer task that on each tick posts a ScrollStep to the layout, so the scrolling runs on the UI
 * thread instead of the timer thread.
 */
package com.syrilin.module.home.websitenav;

import android.annotation.SuppressLint;

import java.util.TimerTask;

class ScrollTask extends TimerTask {
    final DaohangSlidingLayout layout;

    ScrollTask(DaohangSlidingLayout layout) {
        this.layout = layout;
    }

    @Override
    @SuppressLint("NewApi")
    public void run() {
        layout.post(new ScrollStep(this));
    }
}
