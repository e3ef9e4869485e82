// Stand-in for MultiChoiceCursorAdapter of com.manuelpeinado.multichoiceadapter (extras.actionbarcompat),
// which no registry serves: a CursorAdapter that keeps the checked row ids and drives a support ActionMode.
// Only the members DownloadCursorAdapter and DownloadListFragment call.
package com.manuelpeinado.multichoiceadapter.extras.actionbarcompat;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

public abstract class MultiChoiceCursorAdapter extends CursorAdapter implements ActionMode.Callback,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private static final String KEY = "mca__selection";
	private final Set<Long> checked = new HashSet<Long>();
	private ActionMode actionMode;
	private AdapterView.OnItemClickListener itemClickListener;

	public MultiChoiceCursorAdapter(Bundle savedInstanceState, Context context, Cursor cursor, int flags) {
		super(context, cursor, flags);
		if (savedInstanceState != null) {
			long[] ids = savedInstanceState.getLongArray(KEY);
			if (ids != null) {
				for (long id : ids) {
					checked.add(id);
				}
			}
		}
	}

	/** Binds the list: long-press starts the action mode; clicks toggle rows while it is on. */
	public void setAdapterView(ListView listView) {
		listView.setAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		if (!checked.isEmpty()) {
			startActionMode();
		}
	}

	/** Receives clicks made outside the action mode. */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void save(Bundle outState) {
		long[] ids = new long[checked.size()];
		int i = 0;
		for (Long id : checked) {
			ids[i++] = id;
		}
		outState.putLongArray(KEY, ids);
	}

	/** The checked row ids. */
	public Set<Long> getCheckedItems() {
		return checked;
	}

	/** Ends the action mode, which clears the checked ids. */
	public void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	private void startActionMode() {
		actionMode = ((AppCompatActivity) mContext).startSupportActionMode(this);
	}

	private void toggle(long id) {
		if (!checked.remove(id)) {
			checked.add(id);
		}
		if (checked.isEmpty()) {
			finishActionMode();
		} else if (actionMode != null) {
			actionMode.setTitle(String.valueOf(checked.size()));
		}
		notifyDataSetChanged();
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (actionMode == null) {
			startActionMode();
		}
		toggle(id);
		return true;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (actionMode != null) {
			toggle(id);
		} else if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return getViewImpl(position, convertView, parent);
	}

	/** Builds the row and marks it when checked. */
	protected View getViewImpl(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setBackgroundColor(checked.contains(getItemId(position)) ? 0x4D2A8CE6 : 0);
		return view;
	}

	public void onDestroyActionMode(ActionMode mode) {
		actionMode = null;
		checked.clear();
		notifyDataSetChanged();
	}
}
