package com.syrilin.module.news.child;

import android.content.Context;

import java.util.ArrayList;

/**
 * 新闻是否阅读的记录
 * 
 */
public interface NewsReadStore {

	/**
	 * 保存已读ID
	 */
	void save(Context context);

	/**
	 * 判断是否已读
	 * 
	 * @param newsId
	 * @return
	 */
	boolean isRead(Long newsId);

	/**
	 * 清除引用，onDestroy中调用，等待回收
	 */
	void clear();

	/**
	 * 获取readid列表
	 * 
	 * @param context
	 * @return
	 */
	ArrayList<Long> load(Context context);

	/**
	 * 标记新闻已读
	 * 
	 * @param newsId
	 */
	void markRead(Long newsId);
}
