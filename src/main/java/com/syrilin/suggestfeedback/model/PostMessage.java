/*
 * Holds the status code and area from the submit answer; nothing here checks either value.
 */
package com.syrilin.suggestfeedback.model;

/**
 * 提交留言的返回结果：ret 200 为成功，area 为用户所在地区
 */
public class PostMessage {
	private int ret;
	private String area;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
