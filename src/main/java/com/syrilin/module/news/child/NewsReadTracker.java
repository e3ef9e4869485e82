/*
 * Keeps an in-memory list of read news ids behind a lazily created singleton. markRead adds ids
 * and isRead checks them. save writes them to the default preferences as one comma-separated
 * string under a single key, and load merges that string back in. clear drops both the list and
 * the singleton, so the next getInstance starts empty.
 */
package com.syrilin.module.news.child;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 新闻是否阅读的记录
 * 
 */
public class NewsReadTracker implements NewsReadStore {
	private static NewsReadStore instance;
	private ArrayList<Long> readIds;

	private NewsReadTracker() {
	};

	public static NewsReadStore getInstance() {
		if (instance == null) {
			instance = new NewsReadTracker();
		}
		return instance;
	}

	@Override
	public void save(Context context) {
	
		StringBuffer joinedIds = new StringBuffer();
		if (readIds != null) {
			// Above 300 ids the first 100 are dropped before writing, and these are the earliest
			// added; with 350 ids, 250 are saved.
			if (readIds.size() > 300) { // 超过300个时删除最早的100个
			
				ArrayList<Long> oldestIds = new ArrayList<Long>();
				for (int i = 0; i < 100; i++) {
					oldestIds.add(readIds.get(i));
				}
				readIds.removeAll(oldestIds);
			}

			for (Long id : readIds) {// 将已读ID用逗号分隔
				// Each id is followed by a comma, so ids 5 and 9 are written as 5,9, with a
				// trailing comma.
				joinedIds.append(id).append(",");
			}
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("newsreadtag", joinedIds.toString()).commit();
		}
	}

	@Override
	public boolean isRead(Long newsId) {
		return readIds != null && readIds.contains(newsId);
	}

	@Override
	public ArrayList<Long> load(Context context) {
		if (PreferenceManager.getDefaultSharedPreferences(context).contains(
				"newsreadtag")) {
			String savedIds = PreferenceManager.getDefaultSharedPreferences(context)
					.getString("newsreadtag", "");
			
			String[] ids = savedIds.split(",");

			if (readIds == null) {
				readIds = new ArrayList<Long>();
			}
			for (int i = 0; i < ids.length; i++) {
				// Ids already in memory are not added again, so load merges saved ids with those
				// marked during this session.
				if(!TextUtils.isEmpty(ids[i]) && !readIds.contains(Long.parseLong(ids[i]))){
					readIds.add(Long.parseLong(ids[i]));
				}
			}
		
		}
		return readIds;
	}

	@Override
	public void clear() {
		readIds = null;
		instance = null;
	}

	@Override
	public void markRead(Long newsId) {
		if (readIds == null) {
			readIds = new ArrayList<Long>();
		}
		if (!readIds.contains(newsId)) {
			readIds.add(newsId);
		}
	}

}
