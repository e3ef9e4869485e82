/*
 * Runs GET requests: request() appends the query and posts onStart to the main thread, loads the
 * body on one of three pool threads, then posts onResponse or onFailure, followed by onFinish,
 * back to the main thread. onStart is queued before the download is submitted, so the main looper
 * always runs it before the result.
 */
package com.syrilin.common.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：在后台线程执行 GET，回调在主线程
 */
public class HttpClient {

	private static HttpClient instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private HttpClient() {
	}

	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	public void get(String url, ResponseCallback callback) {
		request(url, null, callback);
	}

	public void sendRequest(String url, HttpRequest params, ResponseCallback callback) {
		request(url, params, callback);
	}

	/**
	 * 参数拼在 URL 后面（URL 已有 ? 时用 &）
	 */
	public void request(String url, HttpRequest params, final ResponseCallback callback) {
		String query = params == null ? "" : params.toString();
		if (query.length() > 0) {
			url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		final String requestUrl = url;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				Throwable error = null;
				try {
					body = load(requestUrl);
				} catch (Throwable t) {
					error = t;
				}
				final String content = body;
				final Throwable failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							callback.onResponse(content);
						} else {
							callback.onFailure(failure, failure.getMessage());
						}
						callback.onFinish();
					}
				});
			}
		});
	}

	private static String load(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			int code = conn.getResponseCode();
			// A status outside 200–299 is thrown as an IOException, so a 404 reaches onFailure
			// with the message "HTTP 404 " plus the URL.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			// Runs on success and on every exception path.
			conn.disconnect();
		}
	}
}
