/*
 * Runnable that hides the given title bar's progress bar while keeping its layout space.
 */
package com.syrilin.browser;

import android.view.View;

class HideProgressTask implements Runnable {
	final TitleBarView titleBar;
	HideProgressTask(TitleBarView titleBar){this.titleBar=titleBar;}
	@Override
	public void run() {
		titleBar.progressBar.setVisibility(View.INVISIBLE);
		}
	}
