package com.syrilin.module.video.model;

/**
 * A playable file of a VideoPlay.
 */
public class VideoPlayFile {
	public String furl;
}
