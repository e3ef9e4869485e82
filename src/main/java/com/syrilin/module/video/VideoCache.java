/*
 * Keeps the last focus and recommend lists as JSON strings in the private "video" preferences.
 * Each part is saved separately, wrapped as an object with one key so it parses straight back into
 * a VideoBean. getVideoBean merges the two parsed parts into a new bean.
 */
package com.syrilin.module.video;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.syrilin.module.video.model.VideoBean;

public class VideoCache {
	
	/**
	 * Bound to the first context passed in and reused for every later call.
	 */
	private static SharedPreferences prefs;
	private final static String KEY_VIDEO_FOCUS = "video_focus";
	private final static String KEY_VIDEO_RECOMMEND = "video_recommend";
	
	public static VideoBean getVideoBean(Context context) {
		VideoBean videoBean = new VideoBean();
		try {
			VideoBean focusBean = JSON.parseObject(VideoCache.getFocusJson(context), VideoBean.class);
			if ((focusBean != null) && (focusBean.focus != null)) {
				videoBean.focus = focusBean.focus;
			}
			VideoBean recommendBean = JSON.parseObject(VideoCache.getRecommendJson(context), VideoBean.class);
			if ((recommendBean != null) && (recommendBean.recommend != null)) {
				videoBean.recommend = recommendBean.recommend;
			}
		} catch (Exception e) {
			// A parse failure is swallowed; the bean is returned with whatever parts were merged
			// before it.
			e.printStackTrace();
		}
		return videoBean;
	}
	
	public static void saveVideoBean(Context context, VideoBean videoBean) {
		// A null part is skipped, leaving its previously stored JSON in place.
		if (videoBean != null) {
			if (videoBean.focus != null) {
				String focusString = "{\"focus\":" + JSON.toJSONString(videoBean.focus) + "}";
				VideoCache.saveFocusJson(context, focusString);
			}
			if (videoBean.recommend != null) {
				String recommendString = "{\"recommend\":" + JSON.toJSONString(videoBean.recommend) + "}";
				VideoCache.saveRecommendJson(context, recommendString);
			}
		}
	}

	public static void saveFocusJson(Context context, String json) {
		getPrefs(context).edit().putString(KEY_VIDEO_FOCUS, json).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("video", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static void saveRecommendJson(Context context, String json) {
		getPrefs(context).edit().putString(KEY_VIDEO_RECOMMEND, json).commit();
	}

	private static String getFocusJson(Context context) {
		return getPrefs(context).getString(KEY_VIDEO_FOCUS, "");
	}

	private static String getRecommendJson(Context context) {
		return getPrefs(context).getString(KEY_VIDEO_RECOMMEND, "");
	}
	
}
