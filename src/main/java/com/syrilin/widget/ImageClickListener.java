/*
 * Opens the URL stored as a clicked banner image's tag, then records the gallery's statistics
 * event.
 */
package com.syrilin.widget;

import android.view.View;

import com.syrilin.common.util.UrlUtils;
import com.statistic2345.core.StatisticAgent;

/**
 * image click listener
 */
class ImageClickListener implements View.OnClickListener {

    final BannerGalleryView.ImageViewAdapter adapter;

    ImageClickListener(BannerGalleryView.ImageViewAdapter aAdapter) {
        this.adapter = aAdapter;
    }

    public void onClick(View v) {
        // A view without a tag opens nothing and logs no event.
        if (v.getTag() == null) {
            return;
        }
        UrlUtils.openUrl(adapter.galleryView.context, v.getTag().toString());
        StatisticAgent.onEvent(adapter.galleryView.context, adapter.galleryView.statisticEvent);

    }
}
