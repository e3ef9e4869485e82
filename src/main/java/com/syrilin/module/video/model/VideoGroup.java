package com.syrilin.module.video.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One section of the video index. py is its key: "news", "tv", "dy", "dm" or "zy".
 */
public class VideoGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	public String py;
	public List<RecommendVideo> list;

	/**
	 * Maps each group's py to its list. Null groups are skipped, and a null list of groups gives
	 * an empty map.
	 */
	public static Map<String, ArrayList<RecommendVideo>> changMap(List<VideoGroup> groups) {
		Map<String, ArrayList<RecommendVideo>> result = new HashMap<String, ArrayList<RecommendVideo>>();
		if (groups != null) {
			for (VideoGroup group : groups) {
				if (group != null) {
					result.put(group.py, group.list != null
							? new ArrayList<RecommendVideo>(group.list)
							: new ArrayList<RecommendVideo>());
				}
			}
		}
		return result;
	}
}
