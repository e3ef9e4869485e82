/*
 * Runs on the UI thread after being posted by KeyboardDelayThread and toggles the soft keyboard
 * through InputMethodManager, so a hidden keyboard is shown and a shown one is hidden.
 */
package com.syrilin.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * The Class KeyboardToggleRunnable.
 */
class KeyboardToggleRunnable implements Runnable {
	
	
	final KeyboardDelayThread thread;
	private final Activity activity;
	KeyboardToggleRunnable(KeyboardDelayThread delayThread,Activity activity){
		this.thread = delayThread;
		this.activity = activity;
	}
		/** {@inheritDoc} */
		@Override
		public void run() {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};
