/*
 * Builds the clear-data dialog body. It inflates dialog_wipe into this LinearLayout and sets up
 * four check boxes, for cookies, WebView cache, history and search, each starting from a default
 * SharedPreferences boolean that falls back to true. Changes on all four boxes go to one
 * WipeDataCheckedListener built with this view. After construction, callers set the title and the
 * text and click handler of each of the done and cancel buttons.
 */
package com.syrilin.module.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jisu2345.R;

/**
 * 设置-清除数据
 * 
 */
public class DialogWipeDataView extends LinearLayout {

	private TextView titleText;
	private Button cancelButton;
	private Button doneButton;
	private CheckBox wipeCookiesBox;
	private CheckBox wipeHistoryBox;
	private CheckBox wipeWebViewCacheBox;
	private CheckBox wipeSearchBox;
	SharedPreferences preferences;
	private Context context;
	/**
	 * The field initializer runs before the constructor body, so the listener already exists when
	 * initViews attaches it.
	 */
	CompoundButton.OnCheckedChangeListener checkListener = new WipeDataCheckedListener(this);

	public DialogWipeDataView(Context context) {
		super(context);
		this.context = context;
		// preferences must be set before initViews, which reads the four stored flags.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		initViews();
	}

	private void initViews() {
		/* inflate layout for this View */
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dialog_wipe, this);

		titleText = (TextView) findViewById(R.id.dialogltitle);
		doneButton = (Button) findViewById(R.id.donebutton);
		cancelButton = (Button) findViewById(R.id.cancelbutton);

		wipeCookiesBox = ((CheckBox) findViewById(R.id.checkBox_WIPECookies));
		// Each box is set from its key before its listener is attached, so the initial state never
		// reaches the listener.
		wipeCookiesBox.setChecked(preferences.getBoolean("WIPECookies", true));
		wipeCookiesBox.setOnCheckedChangeListener(checkListener);

		wipeWebViewCacheBox = ((CheckBox) findViewById(R.id.checkBox_WIPEWebViewCache));
		wipeWebViewCacheBox.setChecked(preferences.getBoolean("WIPEWebViewCache", true));
		wipeWebViewCacheBox.setOnCheckedChangeListener(checkListener);
		wipeHistoryBox = ((CheckBox) findViewById(R.id.checkBox_WipeHistory));
		wipeHistoryBox.setChecked(preferences.getBoolean("WipeHistory", true));
		wipeHistoryBox.setOnCheckedChangeListener(checkListener);

		wipeSearchBox = ((CheckBox) findViewById(R.id.checkBox_WipeSearch));
		wipeSearchBox.setChecked(preferences.getBoolean("WipeSearch", true));
		wipeSearchBox.setOnCheckedChangeListener(checkListener);
	}

	/**
	 * Replaces the cancel button's text and click handler; it needs initViews to have run, which
	 * the constructor guarantees.
	 */
	public void setCancelButton(CharSequence text, android.view.View.OnClickListener onClick) {
		cancelButton.setText(text);
		cancelButton.setOnClickListener(onClick);
	}

	/**
	 * Same as setCancelButton, but for the done button, and the text must be a String.
	 */
	public void setDoneButton(String text, android.view.View.OnClickListener onClick) {
		doneButton.setText(text);
		doneButton.setOnClickListener(onClick);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * titleText exists only after initViews, which the constructor runs.
	 */
	public void setTitle(CharSequence text) {
		titleText.setText(text);
	}

}
