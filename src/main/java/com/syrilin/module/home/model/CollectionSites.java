/*
 * The site collection as a list of named categories, each holding rows of NavSite links.
 */
package com.syrilin.module.home.model;

import java.util.List;

public class CollectionSites {
	public List<CategorySites> group;
}
