/*
 * A form for a site's title and address. OK saves the site through BookmarkSync as shown and
 * finishes with RESULT_OK. Cancel finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.syrilin.browser.addfav;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;

import com.syrilin.common.util.ToastUtil;
import com.syrilin.syncbookmark.BookmarkSync;
import com.jisu2345.R;

/**
 * Adds a site (title and url) to the home page's most-visited sites, then returns RESULT_OK.
 */
public class AddFavActivity extends Activity implements View.OnClickListener {
	private EditText titleEdit;
	private EditText urlEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_fav_layout);
		titleEdit = (EditText) findViewById(R.id.add_fav_title);
		urlEdit = (EditText) findViewById(R.id.add_fav_url);
		findViewById(R.id.add_fav_ok).setOnClickListener(this);
		findViewById(R.id.add_fav_cancel).setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_fav_ok:
			String url = urlEdit.getText().toString().trim();
			// The check runs after trimming, so an address made only of spaces is rejected and the
			// screen stays open.
			if (TextUtils.isEmpty(url)) {
				ToastUtil.show(this, getString(R.string.add_fav_empty_url));
				return;
			}
			// guessUrl fills in a missing scheme before the address is stored.
			url = URLUtil.guessUrl(url);
			String title = titleEdit.getText().toString().trim();
			// An empty title falls back to the address itself.
			BookmarkSync.updateStatus(this, BookmarkSync.STATUS_SHOWN, TextUtils.isEmpty(title) ? url : title, url);
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.add_fav_cancel:
			finish();
			break;
		default:
		}
	}
}
