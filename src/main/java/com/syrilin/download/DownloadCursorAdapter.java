/*
 * Cursor adapter for the download list that picks one of four row layouts from each row's status
 * and fills it from cursor columns. getItemViewType moves the cursor to a position and maps its
 * status to a type; newView inflates the matching layout and bindView fills title, progress, date
 * and icon for that type. Column indexes are resolved once in the constructor and reused for every
 * row. The multi-choice base class supplies selection, and its action mode offers a delete item
 * that opens a DeleteFileDialog wired to the confirm and cancel listeners.
 */
package com.syrilin.download;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrilin.common.lazylist.ImageLoader;
import com.syrilin.downloadprovider.downloads.DownloadManager;
import com.jisu2345.R;
import com.manuelpeinado.multichoiceadapter.extras.actionbarcompat.MultiChoiceCursorAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class DownloadCursorAdapter extends MultiChoiceCursorAdapter {
	protected static final String TAG = DownloadCursorAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	/**
	 * Row type ids; the list recycles views per type, so they must stay within the 0 to 3 range
	 * that getViewTypeCount allows.
	 */
	final int TYPE_FAILED = 0;
	final int TYPE_SUCCEEDED = 1;
	final int TYPE_PAUSED = 2;
	final int TYPE_DOWNLOADING = 3;

	private final int visibilityColumn;
	private final int uriColumn;
	private final int totalBytesColumn;
	private final int currentBytesColumn;
	private final int statusColumn;
	private final int titleColumn;
	private int localUriColumn;
	private int mimeTypeColumn;
	private final int lastModColumn;
	SimpleDateFormat dateFormat;

	public DownloadCursorAdapter(Bundle savedInstanceState, Context context, Cursor c) {
		// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter observe the cursor, so onContentChanged
		// fires when download rows change.
		super(savedInstanceState, context, c, FLAG_REGISTER_CONTENT_OBSERVER);
		inflater = LayoutInflater.from(context);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		// Construction throws IllegalArgumentException if the query lacks any of these columns.
		visibilityColumn = c.getColumnIndexOrThrow("visibility");
		uriColumn = c.getColumnIndexOrThrow("uri");
		titleColumn = c.getColumnIndexOrThrow("title");
		totalBytesColumn = c.getColumnIndexOrThrow("total_bytes");
		statusColumn = c.getColumnIndexOrThrow("status");
		currentBytesColumn = c.getColumnIndexOrThrow("current_bytes");
		localUriColumn = c.getColumnIndexOrThrow("local_uri");
		lastModColumn = c.getColumnIndexOrThrow("lastmod");
		mimeTypeColumn = c.getColumnIndexOrThrow("mimetype");
	}

	/**
	 * A missing view is skipped, so layouts without a given text view can share this helper.
	 */
	private void setViewText(View downloadItem, int id, String text) {
		TextView titleView = (TextView) downloadItem.findViewById(id);
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	/**
	 * Reads the current row, so the cursor must already be positioned; both sizes are formatted by
	 * Formatter.formatFileSize and joined with a slash, and a negative value on either side yields
	 * an empty string.
	 */
	private String getProgressText() {
		long totalBytes = mCursor.getLong(totalBytesColumn);
		long currentBytes = mCursor.getLong(currentBytesColumn);
		String result = "";
		if (totalBytes >= 0 && currentBytes >= 0) {
			String currentBytesString = Formatter.formatFileSize(mContext, currentBytes);
			String totalBytesString = Formatter.formatFileSize(mContext, totalBytes);
			result = currentBytesString + "/" + totalBytesString;
		}
		return result;
	}

	private int getProgressPercent() {
		long totalBytes = mCursor.getLong(totalBytesColumn);
		long currentBytes = mCursor.getLong(currentBytesColumn);
		int progress = 0;
		// A finished positive size reports 100 directly; otherwise the share is truncated, so
		// 1,500 of 4,000 bytes gives 37, and a negative total leaves 0.
		if (totalBytes == currentBytes && totalBytes > 0) {
			progress = 100;
		} else if (totalBytes >= 0) {
			progress = (int) (100.0 * currentBytes / totalBytes);
		}
		return progress;
	}

	private String getTimeText() {
		// lastmod is treated as epoch milliseconds and shown as a year-month-day date in the
		// default time zone.
		Date lastMod = new Date(mCursor.getLong(lastModColumn));
		return dateFormat.format(lastMod);
	}

	private String getTitleText() {
		String title = mCursor.getString(titleColumn);
		// Without a title the text after the last slash of the URI is used, so "a/b/c.zip" gives
		// "c.zip"; with no slash or only a leading one the raw URI is kept.
		if (TextUtils.isEmpty(title)) {
			String rawText = mCursor.getString(uriColumn);
			title = rawText;
			if (rawText != null) {
				int index = rawText.lastIndexOf("/");
				if (index > 0) {
					title = rawText.substring(index + 1);
				}
			}

		}
		return title;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// This moves the shared cursor, so it changes the row that the title and progress helpers
		// read.
		mCursor.moveToPosition(position);
		int status = mCursor.getInt(statusColumn);

		int itemType = 0;

		// status values: 1 pending, 2 running, 4 paused, 8 successful, 16 failed
		switch (status) {
		case DownloadManager.STATUS_SUCCESSFUL:
			itemType = TYPE_SUCCEEDED;
			break;
		case DownloadManager.STATUS_FAILED:
			itemType = TYPE_FAILED;
			break;
		case 4:
			itemType = TYPE_PAUSED;
			break;
		case DownloadManager.STATUS_PENDING:
		case DownloadManager.STATUS_RUNNING:
			itemType = TYPE_DOWNLOADING;
			break;
		default:
			// Other statuses use the base class type, and newView inflates the failed layout for
			// any type it does not match.
			itemType = super.getItemViewType(position);
			break;
		}

		return itemType;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		int type = getItemViewType(cursor.getPosition());
		if (type == TYPE_SUCCEEDED) {
			return inflater.inflate(R.layout.download_item_succ, null);
		} else if (type == TYPE_FAILED) {
			return inflater.inflate(R.layout.download_item_failed, null);
		} else if (type == TYPE_DOWNLOADING) {
			return inflater.inflate(R.layout.download_item_downloading, null);
		} else if (type == TYPE_PAUSED) {
			return inflater.inflate(R.layout.download_item_pause, null);
		}
		return inflater.inflate(R.layout.download_item_failed, null);
	}

	@Override
	protected View getViewImpl(int position, View convertView, ViewGroup parent) {
        return super.getViewImpl(position, convertView, parent);
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		super.onDestroyActionMode(mode);
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}



	@Override
	public void bindView(View downloadItem, Context context, Cursor cursor) {
		TextView titleView = (TextView) downloadItem.findViewById(R.id.download_title);
		setViewText(downloadItem, R.id.download_title, getTitleText());
		// getItemViewType repositions mCursor to this row, keeping the helper reads aligned with
		// the view being bound.
		int itemViewType = getItemViewType(cursor.getPosition());
		ProgressBar progress = (ProgressBar) downloadItem.findViewById(R.id.download_progress);
		// Failed rows get only the title, since no case handles TYPE_FAILED.
		switch (itemViewType) {
		case TYPE_PAUSED:
			setViewText(downloadItem, R.id.download_progress_text, getProgressText());
			progress.setProgress(getProgressPercent());
			break;
		case TYPE_DOWNLOADING:
			setViewText(downloadItem, R.id.download_progress_text, getProgressText());
			progress.setProgress(getProgressPercent());
			break;
		case TYPE_SUCCEEDED:
			int visibility = mCursor.getInt(visibilityColumn);
			ImageView visibilityView = (ImageView) downloadItem.findViewById(R.id.download_visibilty_img);
			// Value 1 shows the marker image with a black title; any other value greys the title
			// and hides the marker while keeping its space.
			if (visibility == 1) {
				visibilityView.setVisibility(View.VISIBLE);
				titleView.setTextColor(Color.BLACK);
			} else {
				titleView.setTextColor(Color.parseColor("#999999"));
				visibilityView.setVisibility(View.INVISIBLE);
			}
			
			setViewText(downloadItem, R.id.download_progress_text, getProgressText());
			setViewText(downloadItem, R.id.download_time, getTimeText());

			ImageView iconView = (ImageView) downloadItem.findViewById(R.id.downloading_app_icon);
			String localUri = cursor.getString(localUriColumn);
			if (localUri != null) {
				// APK files get an icon loaded from the file path; other files get a generic icon
				// by MIME prefix, lower-cased in Locale.US so matching does not depend on the
				// device language.
				if (localUri.endsWith(".apk")) {
					Uri data = Uri.parse(localUri);
					ImageLoader.getInstance(mContext.getApplicationContext()).displayApkIcon(data.getPath(), iconView);
				} else {
					String mimeType = cursor.getString(mimeTypeColumn);
					if(mimeType == null){
						iconView.setImageResource(R.drawable.apk_icon_06);
					}else{
						String lowCaseMimeType = mimeType.toLowerCase(Locale.US);
						if(lowCaseMimeType.startsWith("image/")){
							iconView.setImageResource(R.drawable.apk_icon_02);
						}else if(lowCaseMimeType.startsWith("audio/")){
							iconView.setImageResource(R.drawable.apk_icon_04);
						}else if(lowCaseMimeType.startsWith("video/")){
							iconView.setImageResource(R.drawable.apk_icon_03);
						}else if(lowCaseMimeType.startsWith("text/")){
							iconView.setImageResource(R.drawable.apk_icon_05);
						}else{
							iconView.setImageResource(R.drawable.apk_icon_06);
						}
						
					}
				}

			} else {
				iconView.setImageResource(R.drawable.apk_icon_06);
			}

			break;
		}

	}

	  @Override
	    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
	        mode.getMenuInflater().inflate(R.menu.download_list_delete, menu);
	        return true;
	    }

	 
	 @Override
	    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
	        // Returning false reports that the menu was not changed.
	        return false;
	    }

	    @Override
	    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
	    	int itemId = item.getItemId();
	        switch (itemId) {
	            case R.id.menu_delete_download:
	                // Copies the selected row ids into a primitive array, since
	                // ConfirmDeleteDownloadsListener takes long[].
	                Set<Long> checkedItems = getCheckedItems();
	                if (checkedItems != null && checkedItems.size() > 0) {
	                	long[] checkedItemsArray = new long[checkedItems.size()];
	                	int i = 0;
	                	for (Iterator iter = checkedItems.iterator(); iter.hasNext();) {
							long selectedId = (Long) iter.next();
							checkedItemsArray[i] = selectedId;
							i++;
						}
	    
	                	DeleteFileDialog deleteDialog = new DeleteFileDialog(mContext, R.layout.download_clear_all, "");
	    	            deleteDialog.show();
	    	            

	    	             // These are set after show(), which runs onCreate first, so they replace
	    	             // the DeleteConfirmListener that onCreate installed.
	    	             deleteDialog.setConfirmListener(new ConfirmDeleteDownloadsListener(this, deleteDialog, checkedItemsArray));
	    	            deleteDialog.setCancelListener(new CancelDeleteDownloadsListener(this, deleteDialog));
	                }
	                break;
	        }
	        return true;
	    }

}
