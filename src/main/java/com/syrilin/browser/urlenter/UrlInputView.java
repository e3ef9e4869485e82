package com.syrilin.browser.urlenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The URL/search box. What the user submits is kept as search history, newest first.
 */
public class UrlInputView extends EditText {
	private static final String PREFS = "url_input_history";
	private static final String KEY = "history";
	private static final int MAX_HISTORY = 20;

	public UrlInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	static List<String> getSearchHistory(Context context) {
		List<String> list = new ArrayList<String>();
		String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
		for (String item : saved.split("\n")) {
			if (item.length() > 0) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Puts the input at the head of the history, dropping an older copy of it.
	 */
	static void saveSearchHistory(Context context, String input) {
		List<String> list = getSearchHistory(context);
		list.remove(input);
		list.add(0, input);
		while (list.size() > MAX_HISTORY) {
			list.remove(list.size() - 1);
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, TextUtils.join("\n", list)).commit();
	}

	public static void clearSearchHistory(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
