/*
 * Decides where a followed link goes: http and https go back to the browser screen, and any other
 * scheme is offered to the system as an ACTION_VIEW intent.
 */
package com.syrilin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.syrilin.browser.BrowserActivity;

/**
 * 页面链接处理：http/https 在当前页面打开，其它协议交给系统
 */
public class UrlHandler {
	private final Context context;

	public UrlHandler(Context context) {
		this.context = context;
	}

	public boolean handleUrl(WebView view, String url) {
		if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
			// The context must be a BrowserActivity, or this cast throws ClassCastException.
			return ((BrowserActivity) context).shouldOverrideUrlLoading(view, url);
		}
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return true;
	}
}
