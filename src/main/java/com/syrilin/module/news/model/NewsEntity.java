/*
 * Holds one news list reply: a status code, a has-more flag and the page's items. data stays null
 * until set.
 */
package com.syrilin.module.news.model;

import java.util.List;

/**
 * 新闻列表接口的返回 (stat 1 = 成功, next 1 = 还有更多)
 */
public class NewsEntity {
	private int stat;
	private int next;
	private List<NewsData> data;

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}

	public List<NewsData> getData() {
		return data;
	}

	public void setData(List<NewsData> data) {
		this.data = data;
	}
}
