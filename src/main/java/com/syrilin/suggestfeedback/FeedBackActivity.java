/*
 * Feedback screen. onCreate looks up the views and wires the click listeners. Only when a network
 * is connected does it start the first page load on TaskExecutor; otherwise the no-data view
 * shows. Background tasks run with this activity, whose fields (urls, ids, params, feedbackInfo,
 * position) they can read. FeedbackHandler then switches between the loading, list and no-data
 * views through the show methods here.
 */
package com.syrilin.suggestfeedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrilin.suggestfeedback.model.FeedbackInfo;
import com.jisu2345.R;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 意见反馈：提交留言，并列出本机以前的留言和回复
 */
public class FeedBackActivity extends Activity {

	/** 留言列表，POST appid + post */
	String listUrl = "http://feedback.example/feedback/list";
	/** 添加留言，POST appid + post */
	String addUrl = "http://feedback.example/feedback/add";
	/** 表单字段 appid */
	String sourceType = "androidbrowser";
	String androidId;
	String packageName;

	EditText contentInput;
	EditText contactInput;
	AlertDialog alertDialog;
	View commitText;
	View noDataLayout;
	View retryButton;
	View loadingView;
	FeedbackListView commentList;
	FeedbackListAdapter adapter;
	Handler handler;
	FeedbackInfo feedbackInfo = new FeedbackInfo();
	/** 下一页的起始位置，0 表示没有更多 */
	volatile int position = 0;
	Map<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		packageName = getPackageName();
		// Created before any task starts and bound to the main looper, so results sent from pool
		// threads are handled on the UI thread.
		handler = new FeedbackHandler(this);

		((TextView) findViewById(R.id.abs_title)).setText("意见反馈");
		contentInput = (EditText) findViewById(R.id.feedback_content);
		commitText = findViewById(R.id.feedback_commit);
		commentList = (FeedbackListView) findViewById(R.id.feedback_list);
		noDataLayout = findViewById(R.id.feedback_no_data);
		retryButton = findViewById(R.id.feedback_retry);
		loadingView = findViewById(R.id.feedback_loading);

		ActivityClickListener clickListener = new ActivityClickListener(this);
		findViewById(R.id.abs_back).setOnClickListener(clickListener);
		commitText.setOnClickListener(clickListener);
		noDataLayout.setOnClickListener(clickListener);
		retryButton.setOnClickListener(clickListener);
		commentList.getFooterButton().setOnClickListener(new LoadMoreClickListener(this));

		// Without a connection no request is made. noDataLayout and retryButton share the click
		// listener set above.
		if (NetworkUtils.isNetworkAvailable(this)) {
			showLoading();
			TaskExecutor.execute(new FirstPageLoader(this));
		} else {
			showNoData();
		}
	}

	/**
	 * 请求内容的编码：UTF-8 的 JSON 再做 Base64（不换行），服务端按同样方式解码
	 */
	String encode(String json) {
		try {
			// NO_WRAP keeps the Base64 text on one line. Every Java platform supports UTF-8, so
			// the null branch is not reached in practice.
			return Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/** 不足两位时补0，例如 3 → "03"，2015 不变 */
	String twoDigits(int value) {
		// Example: 9 gives "09", while 10 gives "10".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** 运营商名称 */
	String getProvidersName() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Gives "" when there is no telephony service or no SIM operator name, so callers never
		// get null.
		String name = manager == null ? null : manager.getSimOperatorName();
		return name == null ? "" : name;
	}

	void showLoading() {
		// Leaves noDataLayout as it is; hideNoData is a separate call.
		loadingView.setVisibility(View.VISIBLE);
		commentList.setVisibility(View.GONE);
	}

	void hideNoData() {
		noDataLayout.setVisibility(View.GONE);
	}

	void showNoData() {
		loadingView.setVisibility(View.GONE);
		commentList.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
	}

	void showList() {
		loadingView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		commentList.setVisibility(View.VISIBLE);
	}

	void submit(String contact) {
		// The task runs on a pool thread, never on the UI thread.
		TaskExecutor.execute(new FeedbackSubmitTask(this, contact));
	}
}
