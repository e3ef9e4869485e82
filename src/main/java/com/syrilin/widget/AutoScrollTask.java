/*
 * Each run shows the page at the shared current index and then increments it, so repeated runs
 * step forward one page; while there is no pager, nothing changes.
 */
package com.syrilin.widget;

/**
 * auto scroll task
 */
class AutoScrollTask implements Runnable {
    /** banner view holder */
    final BannerGalleryHolder holder;

    AutoScrollTask(BannerGalleryHolder aHolder) {
        this.holder = aHolder;
    }

    public void run() {
        if (this.holder.galleryView.viewPager != null) {
            this.holder.galleryView.viewPager.setCurrentItem(holder.galleryView.currentIndex);
            holder.galleryView.currentIndex++;
        }
    }
}
