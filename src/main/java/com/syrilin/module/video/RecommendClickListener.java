/*
 * Opens a recommended item tagged on the clicked view and reports the click under the listener's
 * type. For the "yulemk" type with a player address, it wraps the title and address in a VideoItem
 * keyed by its simple class name, which is the key VideoPlayActivity reads back. Otherwise it
 * opens the item's page address, if there is one.
 */
package com.syrilin.module.video;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syrilin.common.util.UrlUtils;
import com.syrilin.module.video.model.RecommendVideo;
import com.syrilin.module.video.model.VideoItem;
import com.statistic2345.core.StatisticAgent;

public class RecommendClickListener implements View.OnClickListener {

    final VideoFragment fragment;
    private String type;
    
    public RecommendClickListener(VideoFragment fragment, String type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        RecommendVideo recommendVideo = (RecommendVideo) v.getTag();
        if (recommendVideo != null) {
            if ((fragment.activity != null) && !TextUtils.isEmpty(recommendVideo.player_url)
                    && type.equals("yulemk")) {
                Intent intent = new Intent(fragment.activity, VideoPlayActivity.class);
                VideoItem item = new VideoItem();
                item.title = recommendVideo.title;
                item.url = recommendVideo.player_url;
                intent.putExtra(VideoItem.class.getSimpleName(), item);
                fragment.activity.startActivity(intent);
            } else if (!TextUtils.isEmpty(recommendVideo.url)) {
                UrlUtils.openUrl(fragment.getActivity(), recommendVideo.url);
            }
            // The event is sent for every tagged click, even when neither address was usable.
            StatisticAgent.onEvent(fragment.getActivity(), type);
        }
    }

}
