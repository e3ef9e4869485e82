/*
 * Runs history database writes on one low-priority thread fed by a blocking queue. HistoryManager
 * enqueues WorkMessages, run takes them one at a time, and dispatch casts each payload by its code
 * and hands it to saveVisit or updateTitle. Because a single thread drains the queue, these writes
 * happen in enqueue order and never overlap. saveVisit records the visit in the bookmark table and
 * may also raise the visit count of a matching most-visited entry, which can change that entry's
 * shown status.
 */
package com.syrilin;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.syrilin.common.util.LogUtil;
import com.syrilin.provider.BookmarkContract;
import com.syrilin.provider.BookmarkFolderContract;
import com.syrilin.syncbookmark.BookmarkSync;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 历史记录账户数据相关操作
 * 工作项处理方法
 */
class HistoryWorker extends Thread {

	HistoryManager manager;
	/**
	 * 一个简单的工作队列（线程安全）
	 * 所有数据库操作通过这个队列进入工作线程，然后执行具体操作
	 */
	private BlockingQueue<WorkMessage> queue;
	
	/**
	 * 添加访问记录到历史记录（工作项）
	 */
	final static int MSG_ADD_VISIT = 100;
	
	/**
	 * 更新历史记录标题（工作项）
	 */
	final static int MSG_UPDATE_TITLE = 101;

	public HistoryWorker(HistoryManager manager) {
		super("DataControllerHandler");
		queue = new LinkedBlockingQueue<WorkMessage>();

		this.manager = manager;
	}

	private void dispatch(WorkMessage message) {
		// Codes other than the two shown are silently dropped. The payload must be a VisitRecord
		// for MSG_ADD_VISIT and a two-element String array for MSG_UPDATE_TITLE, or the cast
		// fails.
		switch (message.what) {
		case MSG_ADD_VISIT:
		    saveVisit((VisitRecord) message.payload);
			break;

		case MSG_UPDATE_TITLE:
			String[] args = (String[]) message.payload;
			updateTitle(args[0], args[1]);
			break;
		}
	}

	/**
	 * 保存网址到历史记录
	 * @param record
	 */
	private void saveVisit(VisitRecord record) {
		if (record == null || record.url == null) {
			return;
		}
		ContentResolver resolver = manager.context.getContentResolver();

		Cursor cursor = null;
		try{
			// Only the first row with an exactly equal URL is updated. If there is none,
			// truncateHistory runs first, so the new row is inserted after any purge.
			cursor = resolver.query(BookmarkContract.CONTENT_URI, new String[] {BaseColumns._ID, "visits", "date"}, "url= ? ", new String[] {record.url}, null);
			if (cursor != null && cursor.moveToFirst()) {
			    ContentValues values = new ContentValues();
			    // Column 1 is visits from the projection above, so a row visited 4 times becomes
			    // 5; is_history is forced to 1, so an existing row with is_history 0 becomes a
			    // history entry.
			    values.put("visits", cursor.getInt(1) + 1);
			    values.put("is_history", 1);
			    values.put("date", System.currentTimeMillis());
			    resolver.update(ContentUris.withAppendedId(BookmarkContract.CONTENT_URI, cursor.getLong(0)), values, null, null);
			}else{
				manager.truncateHistory(resolver);
				ContentValues values = new ContentValues();
				values.put("url", record.url);
				values.put("visits", 1);
				values.put("date", System.currentTimeMillis());
				values.put("title", record.title);
				values.put("is_history", 1);
				resolver.insert(BookmarkContract.CONTENT_URI, values);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		// 更新是否应该加入最常访问数据库
		int maxCount = BookmarkSync.getMostVisitedCount(manager.context);
		// The most-visited step runs after every visit, whether the URL was new or already
		// present, and only while the count reported by BookmarkSync is below 7.
		if (maxCount < 7) {
		    LogUtil.log("ggx", "\u8fd8\u6ca1\u8fbe\u5230\u4e0a\u9650\uff0c\u53ef\u4ee5\u7ee7\u7eed\u81ea\u52a8\u6dfb\u52a0\u5230\u6700\u5e38\u8bbf\u95ee");
            // 查询出所有最常访问的记录
            Cursor mostVisited = resolver.query(BookmarkFolderContract.CONTENT_URI, new String[] {
                    "url",
                    "visits",
                    BaseColumns._ID,
                    "title",
                    "modified" }, "folder = -2", null,
                    null);
            if (mostVisited != null && mostVisited.getCount() > 0) {
                int urlIndex = mostVisited
                        .getColumnIndex("url");
                int visitsIndex = mostVisited
                        .getColumnIndex("visits");
                int idIndex = mostVisited.getColumnIndex(BaseColumns._ID);
                int titleIndex = mostVisited
                        .getColumnIndex("title");
                int modifiedIndex = mostVisited
                        .getColumnIndex("modified");
                while (mostVisited.moveToNext()) {
                    long modifiedTime = mostVisited.getLong(modifiedIndex);
                    long timeNow = System.currentTimeMillis();
                    String title = mostVisited.getString(titleIndex);
                    String url = mostVisited.getString(urlIndex);
                    if (url == null || !record.url.contains(url)) {
                        continue;
                    }
                    // 30分钟内不重复计数
                    if (timeNow - modifiedTime > 1800000L) {
                        int visits = mostVisited.getInt(visitsIndex);
                        int id = mostVisited.getInt(idIndex);
                        ContentValues values = new ContentValues();
                        // Visits is incremented before the write, so an entry going from 1 to 2
                        // visits is marked shown on this same pass.
                        values.put("visits", ++visits);
                        resolver.update(BookmarkFolderContract.CONTENT_URI,
                                values, BaseColumns._ID + " = " + id, null);
                        // 更新状态，2次或2次以上才添加
                        if (visits >= 2) {
                            BookmarkSync
                                    .updateStatus(manager.context,
                                            BookmarkSync.STATUS_SHOWN,
                                            title, url);
                        }
                        // At most one entry is counted per visit: the first matching entry outside
                        // the window ends the loop.
                        break;
                    }else{
                        Log.d("ggx", "\u65f6\u95f4\u95f4\u9694\u8fd8\u4e0d\u591f");
                    }
                }
            }
            if (mostVisited != null) {
                mostVisited.close();
            }
        } else {
            LogUtil.log("ggx", "\u5df2\u7ecf\u8fbe\u5230\u4e0a\u9650\uff0c\u4e0d\u518d\u81ea\u52a8\u6dfb\u52a0");
        }
	}

	/**
	 * 更新历史记录标题，单个更新
	 * @param url
	 * @param title
	 */
	private void updateTitle(String url, String title) {
		// A null or empty URL or title ends the call with no write.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
			return;
		}
		ContentResolver resolver = manager.context.getContentResolver();
		
		ContentValues values = new ContentValues();
		
		// A non-empty title stored on a most-visited entry (folder -2) for the same URL overrides
		// the incoming page title.
		Cursor cursor = resolver.query(BookmarkFolderContract.CONTENT_URI, new String[] {"title"}, "url = ? and folder = -2 ", new String[] {url}, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				String realTitle = cursor.getString(0);
				if (!TextUtils.isEmpty(realTitle)) {
					title = realTitle;
				}
			}
			cursor.close();
		}
		values.put("title", title);
		try {
			// Every history row with this URL gets the title; rows with is_history 0 are left
			// alone.
			resolver.update(BookmarkContract.CONTENT_URI, values, "url = ? and is_history = 1 ", new String[] {url});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 添加工作项到队列
	 * @param what  消息动作
	 * @param payload   消息参数
	 */
	void enqueue(int what, Object payload) {
		// The queue is unbounded, so add does not block or fail on capacity, and callers return
		// before the work runs.
		queue.add(new WorkMessage(what, payload));
	}

	@Override
	public void run() {
		// 我们把这个工作线程设定成低优先 级
		setPriority(Thread.MIN_PRIORITY);

		try {
			while (true) {
				// 读队列，如果如果没有消息，则自动阻塞
				WorkMessage message = queue.take();

				dispatch(message);
			}
		} catch (InterruptedException e) {
			// 接收异常，指示终止线程
		}
	}

}
