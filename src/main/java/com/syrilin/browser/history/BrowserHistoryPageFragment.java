/*
 * Loads history rows from the bookmark provider through a loader and passes each cursor straight
 * to one adapter. Manage mode is shared between the adapter's checked ids and views in the
 * activity window: the pager lock, the history manage bar, and the manage and back buttons.
 * Deleting only sets is_history to 0 on the rows and does not remove them from the provider.
 */
package com.syrilin.browser.history;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.syrilin.common.util.UrlUtils;
import com.syrilin.browser.bookmark.HisFavViewPager;
import com.syrilin.browser.bookmark.HistoryAndFavoriteActivity;
import com.syrilin.provider.BookmarkContract;
import com.syrilin.syncbookmark.BookmarkSync;
import com.syrilin.syncbookmark.BookmarksLoader;
import com.syrilin.syncbookmark.BrowserBookmarksAdapterSimple;
import com.jisu2345.R;

/**
 * History tab: rows with is_history = 1, newest first. A tap opens the url; in manage mode the
 * rows get check boxes and the history manage row deletes the checked rows or all history.
 */
public class BrowserHistoryPageFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
	private static final int LOADER_HISTORY = 120;
	private BrowserBookmarksAdapterSimple adapter;

	public BrowserHistoryPageFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment with no cursor, so it outlives view rebuilds, and each new
		// ListView reuses it.
		adapter = new BrowserBookmarksAdapterSimple(getActivity(), R.layout.bookmarkitem, null, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not in onCreate: a restored fragment is created before the activity has found its buttons.
		((HistoryAndFavoriteActivity) getActivity()).setHistoryManagerBtnsClickListener(this);
		View root = inflater.inflate(R.layout.browser_history_layout, container, false);
		ListView listView = (ListView) root.findViewById(R.id.history_listview);
		listView.setEmptyView(root.findViewById(android.R.id.empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// restartLoader rather than initLoader runs the query again each time the view is rebuilt,
		// instead of reusing an earlier result.
		getLoaderManager().restartLoader(LOADER_HISTORY, null, this);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Destroying the loader with the view ends its query, and onLoaderReset then detaches the
		// cursor from the adapter.
		getLoaderManager().destroyLoader(LOADER_HISTORY);
	}

	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new BookmarksLoader(getActivity(), BookmarkContract.CONTENT_URI, BookmarksLoader.PROJECTION, "is_history = ?", new String[] {"1"}, "date DESC");
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.changeCursor(cursor);
	}

	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.changeCursor(null);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.delcheckbox);
		// A visible check box means manage mode, so the tap toggles the check instead of opening
		// the page.
		if (checkBox.getVisibility() == View.VISIBLE) {
			checkBox.setChecked(!checkBox.isChecked());
			return;
		}
		Cursor item = (Cursor) adapter.getItem(position);
		// Column 1 is read as the url and column 0 as the row id, so these indexes depend on the
		// order of BookmarksLoader.PROJECTION. A row with a null url is ignored and the screen
		// stays open.
		if (item != null && item.getString(1) != null) {
			UrlUtils.openUrl(getActivity(), item.getString(1));
			getActivity().finish();
		}
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor item = (Cursor) adapter.getItem(position);
		// The long-pressed row is checked by its id before manage mode starts. Returning true
		// consumes the long press, so no click follows.
		adapter.addCheckedItem(item.getString(0));
		setManageMode(true);
		return true;
	}

	/**
	 * Shows or hides the check boxes and the delete row, and locks the pager while managing.
	 */
	private void setManageMode(boolean manage) {
		// These views live in the activity's layout, not this fragment's, so they are found from
		// the window's decor view. Each one must exist there, or this throws NullPointerException.
		View decorView = getActivity().getWindow().getDecorView();
		((HisFavViewPager) decorView.findViewById(R.id.pager)).setSwipeEnabled(!manage);
		decorView.findViewById(R.id.history_manager_bar).setVisibility(manage ? View.VISIBLE : View.GONE);
		decorView.findViewById(R.id.history_manage).setVisibility(manage ? View.GONE : View.VISIBLE);
		decorView.findViewById(R.id.history_back).setVisibility(manage ? View.GONE : View.VISIBLE);
		if (!manage) {
			// Only leaving manage mode clears the checks, so a row checked by a long press stays
			// checked as the mode begins.
			adapter.clearCheckedItems();
		}
		adapter.setManageMode(manage);
		// Redrawing the rows makes the check boxes appear or disappear.
		adapter.notifyDataSetChanged();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.history_manage:
			setManageMode(true);
			break;
		case R.id.history_back:
			getActivity().finish();
			break;
		case R.id.history_delete:
			ContentResolver resolver = getActivity().getContentResolver();
			ContentValues values = new ContentValues();
			values.put("is_history", 0);
			for (String key : adapter.getCheckedItems()) {
				// Runs one update for each checked id, matched on _id.
				resolver.update(BookmarkContract.CONTENT_URI, values, "_id = ?", new String[] {key});
			}
			// The checks are cleared, but manage mode stays on until OK is pressed.
			adapter.clearCheckedItems();
			break;
		case R.id.history_delete_all:
			// Clearing all history ignores the checks, then drops them.
			BookmarkSync.clearHistory(getActivity());
			adapter.clearCheckedItems();
			break;
		case R.id.history_ok:
			setManageMode(false);
			break;
		default:
		}
	}
}
