package com.syrilin.module.video.model;

import java.io.Serializable;

/**
 * The video handed to VideoPlayActivity under the extra "VideoItem".
 */
public class VideoItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String url;
}
