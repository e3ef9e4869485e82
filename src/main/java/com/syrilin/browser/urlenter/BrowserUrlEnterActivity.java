/*
 * Text typed in the box and a tapped history entry both end in submit, the one path shared by the
 * Go button, the editor action and the list tap. submit trims the input, records it in
 * UrlInputView's history, classifies it and passes on any "statistics" extra this screen was
 * started with. The history list is read once in onCreate, so entries saved here show up on the
 * next visit.
 */
package com.syrilin.browser.urlenter;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrilin.browser.BrowserActivity;
import com.jisu2345.R;

import java.util.List;

/**
 * URL/search entry. A URL goes to BrowserActivity as data; words go as ACTION_WEB_SEARCH with
 * SearchManager.QUERY. Started for a result (the browser's title bar, request 100), it returns that
 * intent with RESULT_OK; otherwise (home search bar, widget) it starts BrowserActivity with it.
 */
public class BrowserUrlEnterActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener,
		AdapterView.OnItemClickListener {
	private UrlInputView inputView;
	private List<String> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.url_enter_layout);
		inputView = (UrlInputView) findViewById(R.id.url_input);
		inputView.setOnEditorActionListener(this);
		findViewById(R.id.url_enter_go).setOnClickListener(this);
		findViewById(R.id.url_enter_cancel).setOnClickListener(this);
		ListView historyList = (ListView) findViewById(R.id.url_history_list);
		history = UrlInputView.getSearchHistory(this);
		// The adapter wraps the same list that onItemClick indexes, so a tapped position maps
		// directly to its entry.
		historyList.setAdapter(new ArrayAdapter<String>(this, R.layout.url_history_item, history));
		historyList.setOnItemClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.url_enter_go:
			submit(inputView.getText().toString());
			break;
		case R.id.url_enter_cancel:
			finish();
			break;
		default:
		}
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A hardware Enter key comes twice, down and up; it submits once.
		if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
			submit(inputView.getText().toString());
		}
		// Returning true claims every editor action, including the key up that is skipped.
		return true;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		submit(history.get(position));
	}

	private void submit(String input) {
		input = input.trim();
		// Blank input does nothing and leaves the screen open.
		if (TextUtils.isEmpty(input)) {
			return;
		}
		// History is saved before the input is classified, so addresses and searches are both
		// remembered.
		UrlInputView.saveSearchHistory(this, input);
		Intent intent = new Intent(this, BrowserActivity.class);
		if (URLUtil.isNetworkUrl(input)) {
			intent.setData(Uri.parse(input));
		} else if (input.indexOf(' ') < 0 && Patterns.WEB_URL.matcher(input).matches()) {
			intent.setData(Uri.parse(URLUtil.guessUrl(input)));
		} else {
			intent.setAction(Intent.ACTION_WEB_SEARCH);
			intent.putExtra(SearchManager.QUERY, input);
		}
		String statistics = getIntent().getStringExtra("statistics");
		if (statistics != null) {
			intent.putExtra("statistics", statistics);
		}
		// getCallingActivity is non-null only when this screen was started with
		// startActivityForResult.
		if (getCallingActivity() != null) {
			setResult(RESULT_OK, intent);
		} else {
			startActivity(intent);
		}
		finish();
	}
}
