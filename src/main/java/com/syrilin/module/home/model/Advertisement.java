package com.syrilin.module.home.model;

/**
 * A bar with a title t that opens u.
 */
public class Advertisement {
	public String t;
	public String u;
}
