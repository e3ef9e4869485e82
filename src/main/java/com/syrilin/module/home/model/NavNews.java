package com.syrilin.module.home.model;

/**
 * One news row: title t, link u.
 */
public class NavNews {
	public String t;
	public String u;
}
