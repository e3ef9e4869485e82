/*
 * Handles the HTTP reply to an ad-rule update request by parsing it as JSON and, when the status
 * is "SUCCESS", queuing one AdRuleDownloadTask per returned rule on the controller's executor. A
 * reply that fails to parse counts as no result, and any other exception is printed instead of
 * thrown.
 */
package com.syrilin.browser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syrilin.common.http.HttpCallback;
import com.syrilin.common.js.model.Adrule;
import com.syrilin.common.js.model.AdrulesResult;
import com.syrilin.common.util.LogUtil;

import java.util.ArrayList;

class AdRuleUpdateHandler extends HttpCallback {
	final NightModeController controller;
	AdRuleUpdateHandler(NightModeController controller){
		this.controller=controller;
	}
	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		try {
			LogUtil.log("JsHandler", "request rules update result:" + result.toString());
			AdrulesResult adRuleResult = null;
			try{
				adRuleResult = JSON.parseObject(result, AdrulesResult.class);
			}catch(Exception ex)
			{
				// 解析失败时按无结果处理
			}
			// A null result, a status other than "SUCCESS", or an empty or null rule list queues
			// nothing.
			if (adRuleResult != null && TextUtils.equals("SUCCESS", adRuleResult.getStatus())) {
				ArrayList<Adrule> rules = adRuleResult.getMore();
				if (rules != null && rules.size() > 0) {
					for (Adrule rule : rules) {
						rule.getVersion();
						rule.getUrl();
						rule.getName();
						// Each list entry gets its own task, so duplicate rules are downloaded
						// more than once.
						controller.executor.execute(new AdRuleDownloadTask(controller,rule));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
