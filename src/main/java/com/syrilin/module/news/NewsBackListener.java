/*
 * Back-press listener that the news fragment registers with its host activity, holding that
 * fragment.
 */
package com.syrilin.module.news;

import com.syrilin.BackPressListener;

class NewsBackListener implements BackPressListener {

	final NewsMainFragment fragment;

	NewsBackListener(NewsMainFragment fragment) {
		this.fragment = fragment;
	}
}
