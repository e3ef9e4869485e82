/*
 * Joke section data: the joke items, a label, and the link used by the more bar.
 */
package com.syrilin.module.home.model;

import java.util.List;

public class funTime {

	public String more;
	public String tag;

	public List<NavNews> funs;

}
