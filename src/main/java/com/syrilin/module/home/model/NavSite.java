package com.syrilin.module.home.model;

/**
 * One site link of the nav data. icon is a path on the icon host.
 */
public class NavSite {
	public String id;
	public String t;
	public String u;
	public String icon;
	public String n;
	public String s;
	public String author;
	public String desc;
}
