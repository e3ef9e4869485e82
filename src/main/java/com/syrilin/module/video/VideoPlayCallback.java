/*
 * Handles the server reply to a playback request for a ParsedVideoPlayActivity. The body is parsed
 * as a JSON array of VideoPlay, and the first entry is stored on the activity with its title shown
 * in the media controller. The first entry's first file URL becomes playUrl and playback starts.
 * Any exception while doing this, or a failed request, shows a toast.
 */
package com.syrilin.module.video;

import com.alibaba.fastjson.JSON;
import com.syrilin.common.http.ResponseCallback;
import com.syrilin.common.util.ToastUtil;
import com.syrilin.module.video.model.VideoPlay;
import com.syrilin.module.video.model.VideoPlayFile;

import java.util.List;

	/**
	 * 从server取得播放数据后,进行播放
	 *
	 */
	class VideoPlayCallback extends ResponseCallback {
		
		final ParsedVideoPlayActivity activity;
		VideoPlayCallback(ParsedVideoPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			try {
				
				List<VideoPlay> plays = JSON.parseArray(json, VideoPlay.class);
				// An empty array or an entry without files ends here, with no toast and no
				// playback.
				if(plays.size()>0){
					activity.videoPlay = plays.get(0);
					if(activity.videoPlay != null && activity.videoPlay.title != null){
						activity.mediaController.setVideoName(activity.videoPlay.title);
					}
					List<VideoPlayFile> files = activity.videoPlay.files;
					if(files.size()>0){
						VideoPlayFile playFile = files.get(0);
						if(playFile != null){
							
							// playUrl is set first, so it already holds this file's URL when
							// prepare and startPlayback run.
							activity.playUrl = playFile.furl;
							activity.mediaController.prepare();
							activity.startPlayback();
							
						}
					}
					
				}
			} catch (Exception e) {
				ToastUtil.show(activity, "播放异常,请返回");
			}
		}

		@Override
		public void onFailure(Throwable throwable, String message) {
			super.onFailure(throwable, message);
			ToastUtil.show(activity, "播放异常");
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
		
	}
