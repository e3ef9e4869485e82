/*
 * Binds each cursor row's title, url and checkbox. The checked set lives in the adapter, keyed by
 * _id, so view recycling and a new cursor leave it as it is. getCheckedItems hands out the live
 * set, not a copy.
 */
package com.syrilin.syncbookmark;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.jisu2345.R;

import java.util.HashSet;

/**
 * Rows of BookmarksLoader.PROJECTION. In manage mode each row shows delcheckbox; checking it adds
 * the row key (column 0) to the checked set.
 */
public class BrowserBookmarksAdapterSimple extends ResourceCursorAdapter {
	private final HashSet<String> checkedItems = new HashSet<String>();
	private boolean manageMode;

	public BrowserBookmarksAdapterSimple(Context context, int layout, Cursor c, boolean autoRequery) {
		super(context, layout, c, autoRequery);
	}

	public HashSet<String> getCheckedItems() {
		return checkedItems;
	}

	public void addCheckedItem(String key) {
		checkedItems.add(key);
	}

	public void clearCheckedItems() {
		checkedItems.clear();
	}

	public void setManageMode(boolean manageMode) {
		// Views already on screen keep their checkbox visibility until they are bound again.
		this.manageMode = manageMode;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final String key = cursor.getString(0);
		String url = cursor.getString(1);
		// A row with a null or empty title shows its url in the title view.
		String title = cursor.getString(2);
		((TextView) view.findViewById(R.id.bookmark_title)).setText(title == null || title.length() == 0 ? url : title);
		((TextView) view.findViewById(R.id.bookmark_url)).setText(url);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.delcheckbox);
		// On a recycled view, the old listener must be removed first. Otherwise setChecked would
		// fire the previous row's listener and add or drop that row's key.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(checkedItems.contains(key));
		checkBox.setVisibility(manageMode ? View.VISIBLE : View.GONE);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkedItems.add(key);
				} else {
					checkedItems.remove(key);
				}
			}
		});
	}
}
