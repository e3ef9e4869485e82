/*
 * Lists this app's downloads in a DownloadCursorAdapter bound to a ListView, filled from
 * DownloadManager.query(). In onCreateView a ContentObserver is registered on CONTENT_URI, and
 * each provider change re-queries and swaps the adapter's cursor. onDestroyView unregisters the
 * observer and releases the adapter, so later callbacks see a null adapter and do nothing. Row
 * taps read the status column of the tapped row to choose between opening the file and a confirm
 * dialog whose OK listener gets this fragment and the row id.
 */
package com.syrilin.download;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrilin.common.util.ToastUtil;
import com.syrilin.downloadprovider.downloads.DownloadManager;
import com.jisu2345.R;

/**
 * The download list. A tap on a running row offers cancel, on a failed row delete, and on a
 * finished row opens the file. Long-press selects rows for deletion; the options item clears all.
 */
public class DownloadListFragment extends Fragment implements AdapterView.OnItemClickListener {
	DownloadManager downloadManager;
	private DownloadCursorAdapter adapter;
	/**
	 * The Handler is built on the thread that constructs the fragment, so onChange runs there; the
	 * null check drops changes that arrive after onDestroyView cleared the adapter.
	 */
	private final ContentObserver observer = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			if (adapter != null) {
				adapter.changeCursor(downloadManager.query());
			}
		}
	};

	public DownloadListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.download_list_layout, container, false);
		ListView listView = (ListView) root.findViewById(R.id.download_list);
		listView.setEmptyView(root.findViewById(android.R.id.empty));
		// Created before the observer is registered, because onChange calls
		// downloadManager.query().
		downloadManager = new DownloadManager(getActivity());
		adapter = new DownloadCursorAdapter(savedInstanceState, getActivity(), downloadManager.query());
		adapter.setOnItemClickListener(this);
		adapter.setAdapterView(listView);
		// notifyForDescendants is true, so changes announced on an item uri such as CONTENT_URI/5
		// also reach the observer.
		getActivity().getContentResolver().registerContentObserver(DownloadManager.CONTENT_URI, true, observer);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering comes before the adapter is cleared, so no onChange can use it after this
		// point.
		getActivity().getContentResolver().unregisterContentObserver(observer);
		adapter.changeCursor(null);
		adapter = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onSaveInstanceState may run after onDestroyView has set adapter to null, so the null
		// check is needed here.
		if (adapter != null) {
			adapter.save(outState);
		}
	}

	/**
	 * Deletes the row and its file. The provider then notifies CONTENT_URI, and the observer
	 * reloads the list without the row.
	 */
	public void deleteDownload(long id) {
		downloadManager.remove(true, id);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) adapter.getItem(position);
		int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
		String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
		// The default branch covers every status other than 8 and 16, such as pending 1, running 2
		// or paused 4, and offers to cancel.
		switch (status) {
		case DownloadManager.STATUS_SUCCESSFUL:
			// local_uri and mimetype are written by DownloadTask once the response arrives, so a
			// finished row has both.
			openFile(cursor.getString(cursor.getColumnIndexOrThrow("local_uri")), cursor.getString(cursor.getColumnIndexOrThrow("mimetype")));
			break;
		case DownloadManager.STATUS_FAILED:
			new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(R.string.download_delete_failed)
					.setPositiveButton(android.R.string.ok, new DeleteDownloadItemListener(this, id))
					.setNegativeButton(android.R.string.cancel, null).show();
			break;
		default:
			new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(R.string.download_cancel_running)
					.setPositiveButton(android.R.string.ok, new CancelDownloadItemListener(this, id))
					.setNegativeButton(android.R.string.cancel, null).show();
		}
	}

	private void openFile(String localUri, String mimeType) {
		// A row that never got a local file has nothing to open, so the tap does nothing.
		if (localUri == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Any .apk path is typed as a package archive, whatever type the server gave (for example
		// application/octet-stream), so the package installer is the app that handles it.
		if (localUri.endsWith(".apk")) {
			mimeType = "application/vnd.android.package-archive";
		}
		intent.setDataAndType(Uri.parse(localUri), mimeType);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show(getActivity(), R.string.download_no_app);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.download_list_options, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_clear_downloads) {
			// Returning true marks the item handled, so the options menu does not pass it on.
			new DeleteFileDialog(getActivity(), R.layout.download_clear_all, getString(R.string.download_clear_all_msg)).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
