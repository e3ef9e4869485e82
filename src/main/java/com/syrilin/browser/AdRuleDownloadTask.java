/*
 * Runnable that passes one ad rule to the controller's ad-block API for download, using the
 * controller's activity and no callback.
 */
package com.syrilin.browser;

import com.syrilin.common.js.model.Adrule;

class AdRuleDownloadTask implements Runnable {
	final NightModeController controller;
	private Adrule rule;

	public AdRuleDownloadTask(NightModeController controller,Adrule rule) {
		this.controller=controller;
		this.rule = rule;
	}

	@Override
	public void run() {
		controller.adBlockApi.downloadRule(controller.activity, rule, null);
	}
}
