package com.syrilin.module.video.model;

import com.syrilin.module.game.model.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 影视焦点图
 */
public class VideoBanner implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String introduce;
	public String pic;
	public String url;

	/**
	 * Copies title to t, introduce to introduce, pic to img and url to u, one Banner per entry in
	 * order. Returns null, not an empty list, when data is null or empty.
	 */
	public static List<Banner> changBanner(List<VideoBanner> data) {
		List<Banner> result = null;
		if (data != null && data.size() > 0) {
			result = new ArrayList<Banner>();
			Banner b;
			for (VideoBanner vb : data) {
				b = new Banner();
				b.t = vb.title;
				b.introduce = vb.introduce;
				b.img = vb.pic;
				b.u = vb.url;
				result.add(b);
			}
		}
		return result;
	}
}
