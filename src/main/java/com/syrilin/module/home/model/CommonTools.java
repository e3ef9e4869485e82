package com.syrilin.module.home.model;

import java.util.List;

public class CommonTools {

	/**
	 * Rows of tools, each row a list.
	 */
	public List<List<NavSite>> tools;

	public String more;
}
