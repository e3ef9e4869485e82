/*
 * Base callback with empty hooks for subclasses to override; onResponse forwards the raw body to
 * onSuccess(String), which HttpCallback overrides to parse it with clazz.
 */
package com.syrilin.common.http;

/**
 * 网络请求回调，全部在主线程调用：onStart → onResponse（默认转给 onSuccess）或 onFailure → onFinish
 */
public class ResponseCallback {

	/** 响应要解析成的类，可为 null */
	protected Class<?> clazz;

	public ResponseCallback() {
	}

	public ResponseCallback(Class<?> clazz) {
		this.clazz = clazz;
	}

	public void onStart() {
	}

	public void onResponse(String content) {
		onSuccess(content);
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	public void onFinish() {
	}
}
