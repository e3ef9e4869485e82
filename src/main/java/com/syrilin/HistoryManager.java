/*
 * Keeps one process-wide history front end that owns a background worker thread. Visit and title
 * calls only queue work for that thread and return at once. truncateHistory runs synchronously on
 * whichever thread calls it, which in the shown code is the worker, just before it inserts a new
 * URL.
 */
package com.syrilin;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

import com.syrilin.provider.BookmarkContract;

public class HistoryManager {
	private static HistoryManager instance;

	private HistoryWorker worker;
	
	Context context;
	

	private HistoryManager(Context context) {
		// The application context is kept so the singleton outlives no activity; only the context
		// from the first getInstance call is ever used.
		this.context = context.getApplicationContext();
		
		worker = new HistoryWorker(this);
		worker.start();
	}
	
	public static HistoryManager getInstance(Context context) {
		if (instance == null) {
			instance = new HistoryManager(context);
		}
		return instance;
	}
	
	/**
	 * 超过600条，清除旧数据
	 * @param resolver
	 */
	public void truncateHistory(ContentResolver resolver) {
		Cursor cursor = null;
		try {
			// Counts every row in the table, not only history rows; at 600 or more, all rows with
			// the three flags cleared are deleted in one call.
			cursor = resolver.query(BookmarkContract.CONTENT_URI, new String[] {BaseColumns._ID, "url", "date"}, null, null, "date ASC");
			if(cursor != null){
			    Log.d("gg", "truncateHistory\u5386\u53f2\u8bb0\u5f55\u4e2d\u5171\u6709\uff1a" + cursor.getCount() + "\u6761\u6570\u636e");
			}
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 600) {
				resolver.delete(BookmarkContract.CONTENT_URI, "is_history = 0 and is_bookmark = 0 and is_most_visist = 0",null);
			}
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 添加一条访问记录
	 * @param url 
	 */
	public void addVisit(String url, String title) {
		VisitRecord record = new VisitRecord(this, url, title);
		worker.enqueue(HistoryWorker.MSG_ADD_VISIT, record);
	}

	/**
	 * 更新历史记录标题
	 * @param url
	 * @param title
	 */
	public void updateTitle(String url, String title) {
		// Order matters: the worker reads index 0 as the URL and index 1 as the title.
		worker.enqueue(HistoryWorker.MSG_UPDATE_TITLE, new String[] { url,
				title });
	}


}
