package com.syrilin.common.js;

import android.webkit.JavascriptInterface;

import com.syrilin.browser.BrowserWebView;
import com.syrilin.module.setting.AdBlockPrefs;

/**
 * JavaScript bridge "ztePage": pages that switch their content in place (hash changes, history
 * pushes) report the new address, and the hiding script for it is injected again.
 */
public class PageScrollApi {
	final BrowserWebView webView;

	public PageScrollApi(BrowserWebView webView) {
		this.webView = webView;
	}

	/**
	 * The script that adds the page's switch listener; its callers pass true. Adding it again
	 * replaces the earlier one.
	 */
	public static String addPageSwitchListener(boolean enable) {
		return "(function(){var w=window;"
				+ "if(w.zteSwitchListener){w.removeEventListener('hashchange',w.zteSwitchListener);"
				+ "w.removeEventListener('popstate',w.zteSwitchListener);w.zteSwitchListener=null;}"
				+ "w.zteSwitchListener=function(){if(w.ztePage){ztePage.onPageSwitch(location.href);}};"
				+ "w.addEventListener('hashchange',w.zteSwitchListener);"
				+ "w.addEventListener('popstate',w.zteSwitchListener);"
				+ "})();";
	}

	/** Called by the page on the JavaBridge thread; the web view is used on its own thread. */
	@JavascriptInterface
	public void onPageSwitch(final String url) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				AdBlockApi api = AdBlockApi.getInstance();
				if (!api.urlMatchWhiteRules(url) && AdBlockPrefs.isAdBlockEnabled()) {
					String js = api.buildWholeAdbJs(url);
					if (js != null) {
						webView.loadUrl("javascript:" + js);
						webView.loadUrl("javascript:zteAdbModule.start();");
					}
				}
			}
		});
	}
}
