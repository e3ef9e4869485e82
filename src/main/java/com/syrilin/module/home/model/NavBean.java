/*
 * Plain data holder for the home navigation payload: site lists, tools, jokes, headlines and
 * collected sites.
 */
package com.syrilin.module.home.model;

import java.util.List;

public class NavBean {
	public String v;
	public List<NavSite> recommend;
	public List<NavSite> recommendPic;
	public CommonTools commonTools;
	public funTime funTime;
	public HeadNews headNews;
	public CollectionSites sites;
}
