package com.syrilin.module.video.model;

import java.io.Serializable;
import java.util.List;

/**
 * The video index: banners (focus) and the five sections (recommend).
 */
public class VideoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<VideoBanner> focus;
	public List<VideoGroup> recommend;
}
