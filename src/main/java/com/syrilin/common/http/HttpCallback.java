/*
 * Turns a response body into an object for subclasses: with a class set, fastjson parses it to
 * that type for onSuccess(Object), otherwise onSuccess(JSONObject) gets a JSONObject. A parse
 * failure passes null.
 */
package com.syrilin.common.http;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * 解析响应的回调：给了类时用 fastjson 解析成该类交给 onSuccess(Object)，否则解析成 JSONObject
 * 交给 onSuccess(JSONObject)；解析失败时传 null
 */
public class HttpCallback extends ResponseCallback {

	public HttpCallback() {
	}

	public HttpCallback(Class<?> clazz) {
		super(clazz);
	}

	@Override
	public void onSuccess(String content) {
		if (clazz != null) {
			Object result = null;
			try {
				result = JSON.parseObject(content, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
			onSuccess(result);
		} else {
			JSONObject json = null;
			try {
				json = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The static type JSONObject picks the JSONObject overload, not onSuccess(Object).
			onSuccess(json);
		}
	}

	public void onSuccess(Object result) {
	}

	public void onSuccess(JSONObject json) {
	}
}
