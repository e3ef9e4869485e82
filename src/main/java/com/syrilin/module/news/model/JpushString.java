/*
 * Holds the push extra's url, which stays null until set.
 */
package com.syrilin.module.news.model;

/**
 * 推送附加字段 {"url":"..."}
 */
public class JpushString {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
