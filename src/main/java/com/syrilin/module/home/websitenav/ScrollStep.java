/*
 * One scroll tick on the UI thread. It moves the layout down by slideRange until scrollY reaches
 * weatherHeight, then snaps there, cancels and clears the timer, and notifies the search view.
 */
package com.syrilin.module.home.websitenav;

class ScrollStep implements Runnable {
    final ScrollTask task;

    ScrollStep(ScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Scroll one step per tick until weatherHeight is reached, then stop the timer
        if (task.layout.getScrollY() < task.layout.weatherHeight) {
            // A step can overshoot: scrollY 90, step 20 and height 100 give 110, and the next
            // tick's scrollTo corrects it.
            task.layout.scrollBy(0, task.layout.slideRange);
        } else {
            task.layout.scrollTo(0, task.layout.weatherHeight);
            if (task.layout.scrollTimer != null) {
                task.layout.scrollTimer.cancel();
            }
            task.layout.scrollTimer = null;
            if (task.layout.searchView != null) {
                task.layout.searchView.onScrollFinished(false);
            }
        }
    }
}
