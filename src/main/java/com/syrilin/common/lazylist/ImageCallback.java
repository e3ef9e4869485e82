package com.syrilin.common.lazylist;

import android.graphics.Bitmap;

/**
 * 图片异步加载回调，在主线程调用；加载失败时 bitmap 为 null
 */
public interface ImageCallback {

	void onStart();

	void onLoaded(Bitmap bitmap, boolean fromCache);
}
