/*
 * Receives the image loader's results for asynchronous icon requests and stores the latest
 * delivered bitmap in the adapter's iconBitmap field; onStart does nothing.
 */
package com.syrilin.module.news.child;

import android.graphics.Bitmap;

import com.syrilin.common.lazylist.ImageCallback;

// 异步向网络请求图标的回调
class BitmapLoadCallback implements ImageCallback {
	final NewsListAdapter adapter;

	BitmapLoadCallback(NewsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onLoaded(Bitmap bitmap, boolean fromCache) {
		if (adapter.iconBitmap != bitmap) {
			adapter.iconBitmap = bitmap;
		}
	}

}
