package com.syrilin.module.video.model;

import java.util.List;

/**
 * One entry of the video parse answer.
 */
public class VideoPlay {
	public String title;
	public List<VideoPlayFile> files;
}
