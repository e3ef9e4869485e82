package com.syrilin.module.video.model;

import java.io.Serializable;

/**
 * One card of a section. player_url is a direct video address, set only for news items.
 */
public class RecommendVideo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String pic;
	public String url;
	public String player_url;
	public String latest;
	public String score;
}
