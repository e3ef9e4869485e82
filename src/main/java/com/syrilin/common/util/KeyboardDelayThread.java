/*
 * Background thread that waits 100 ms and then posts a KeyboardToggleRunnable to the activity's UI
 * thread. An interrupted sleep is printed and the toggle still runs.
 */
package com.syrilin.common.util;

import android.app.Activity;

/**
 * The Class KeyboardDelayThread.
 */
class KeyboardDelayThread extends Thread { 
	
	
	private final Activity activity;
	
	KeyboardDelayThread(Activity activity){
		this.activity = activity; 
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new KeyboardToggleRunnable(this,activity));
	}
};
