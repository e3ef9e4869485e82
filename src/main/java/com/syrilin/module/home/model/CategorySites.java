package com.syrilin.module.home.model;

import java.util.List;

/**
 * A named category of the site collection. Each row is a list whose first entry is the row title.
 */
public class CategorySites {
	public String cname;
	public List<List<NavSite>> site;
}
