/*
 * Unbound service that saves the read news ids each time it is started and drops the in-memory
 * tracker when destroyed.
 */
package com.syrilin.module.news.child;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syrilin.DaohangApplication;

public class SaveNewsService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// After clear, the next getInstance creates a fresh tracker with no ids loaded.
		NewsReadTracker.getInstance().clear();// 释放静态单例缓存，等待回收
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NewsReadTracker.getInstance().save(DaohangApplication.mContext);// 把已经阅读的缓存起来
		return super.onStartCommand(intent, flags, startId);
	}

}
