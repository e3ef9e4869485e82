package com.syrilin.module.home.model;

import java.util.List;

public class HeadNews {

	/**
	 * Each entry becomes one clickable row in NavOfHeadNews.
	 */
	public List<NavNews> news;

	public String more;
}
