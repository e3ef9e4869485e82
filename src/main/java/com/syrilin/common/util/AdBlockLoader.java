/*
 * Loads ad-block rules on the thread that runs it. It copies the rule files first when copyRules
 * is set, passes the API to the night-mode controller, then parses the main, extra and whitelist
 * rules in that order.
 */
package com.syrilin.common.util;

import android.app.Activity;

import com.syrilin.browser.NightModeController;
import com.syrilin.common.js.AdBlockApi;

class AdBlockLoader implements Runnable {
	private final boolean copyRules;
	private final Activity activity;

	AdBlockLoader(boolean copyRules, Activity activity) {
		this.copyRules = copyRules;
		this.activity = activity;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		AdBlockApi api = AdBlockApi.getInstance();
		if(copyRules){
			api.copyRules(activity);
		}
		
		NightModeController.getInstance(activity).updateAdRules(api);
		api.parseFile(activity);
		api.parseExtFile(activity);
		api.parseWhiteRules(activity);
	}
}
