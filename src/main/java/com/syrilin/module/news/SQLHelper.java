/*
 * Opens the news channel database and creates its one channel table, with a row for each tab. Any
 * version change drops that table and builds it again, so stored channels are lost.
 */
package com.syrilin.module.news;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 新闻频道数据库。channel表用AUTOINCREMENT，ChannelDao会重置sqlite_sequence
 */
public class SQLHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "news_channel.db";
	public static final int VERSION = 1;
	public static final String TABLE_CHANNEL = "channel";

	private Context context;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is SQLite's own row key, id holds the channel's number, and selected is kept as an
		// integer.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, orderId INTEGER, selected INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
		onCreate(db);
	}
}
