/*
 * Stores news channels in the SQLite table "channel" through a SQLHelper built from the given
 * context. insertChannel writes rows one at a time, and queryChannels reads them back as maps from
 * column name to string. clearChannels wipes the table and also resets its stored sequence.
 */
package com.syrilin.module.news;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrilin.module.news.model.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDao{


	private SQLHelper sqlHelper = null;
	public ChannelDao(Context context) {
		sqlHelper = new SQLHelper(context);
	}


	/**
	 * 重置自增ID为0
	 */
	private  void resetSequence(){
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		// Sets the counter SQLite keeps in sqlite_sequence for the channel table back to 0, so
		// autoincremented keys start over after clearChannels.
		String sql = "update sqlite_sequence set seq=0 where name='channel'";
		db.execSQL(sql);
	}

	/**
	 * 插入一个对象
	 */
	public boolean insertChannel(ChannelItem item){
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			db = sqlHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("name", item.getName());
			cv.put("id", item.getId());
			cv.put("orderId", item.getOrderId());
			cv.put("selected", item.getSelected());
			// insert returns the new row id, or -1 when SQLite rejects the row, for example on a
			// constraint violation. Any thrown exception is swallowed and also leaves result
			// false. Each call opens and closes the database.
			long row = db.insert("channel", null, cv);
			if (row != -1) {
				result = true;
			}
		} catch (Exception e) {
		}finally {
			if(db!=null){
				db.close();

			}
		}
		return result;
	}
	/**
	 * 查询列表
	 */
	public List<Map<String, String>> queryChannels(String selection, String[] selectionArgs) {
		SQLiteDatabase db  = null;
		Cursor cursor = null;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			db = sqlHelper.getReadableDatabase();
			String table = "channel";
			String[] projection = null;
			String groupBy = null;
			String having = null;
			String orderBy = null;
			// No columns, grouping or ordering are given, so every column comes back in the order
			// SQLite returns rows. Placeholders in selection are bound from selectionArgs, for
			// example "selected= ?" with {"1"}.
			cursor = db.query(false, table, projection, selection, selectionArgs, groupBy, having, orderBy, null);

			int colCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < colCount; i++) {
					String colKey = cursor.getColumnName(i);
					// getString returns null for a NULL column; it is stored as "" so every map
					// value is a non-null string.
					String colValue = cursor.getString(cursor.getColumnIndex(colKey));
					if(colValue == null){
						colValue = "";
					}
					map.put(colKey, colValue);
				}

				rows.add(map);
			}

		} catch (Exception e) {
		}finally {
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}

		// If the query throws, the exception is swallowed and the rows read so far are returned,
		// so an error looks like an empty or short result.
		return rows;

	}

	/**
	 * 清空列表
	 */
	public void clearChannels(){
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		String sql = "DELETE FROM channel;";
		db.execSQL(sql);
		// The delete runs first and the sequence reset second, each on a writable database
		// obtained from sqlHelper.
		resetSequence();
	}

}
