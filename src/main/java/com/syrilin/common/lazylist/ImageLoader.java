/*
 * Loads images off the main thread for views and callbacks. fetch checks an LRU memory cache; on a
 * miss it downloads on one of three pool threads, caches the bitmap and posts delivery to the main
 * thread. imageViews keeps the last address asked for each view, so a late result for a reused
 * view is not shown. APK icons use the same pool and view check but are not cached.
 */
package com.syrilin.common.lazylist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载，带内存缓存；回调与设置图片都在主线程
 */
public class ImageLoader {

	private static ImageLoader instance;

	/**
	 * The application context, so the process-wide instance holds no activity.
	 */
	private final Context context;

	private final LruCache<String, Bitmap> memoryCache;

	/** 每个 ImageView 最后请求的地址，列表复用 view 时旧的结果不再显示 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext();
		// The cache budget, in KB, is an eighth of the heap limit: a 256 MB limit gives 32768 KB.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes in KB to match that budget, plus one so no entry counts as zero: a 100×100
				// ARGB_8888 bitmap has 400 row bytes, 40000 bytes in all, so 39 + 1 = 40.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024 + 1;
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public void displayImage(String url, ImageView imageView, boolean forceRefresh) {
		displayImage(url, imageView, forceRefresh, null);
	}

	public void displayImage(String url, ImageView imageView, boolean forceRefresh,
			ImageCallback callback) {
		imageViews.put(imageView, url);
		fetch(url, url, imageView, forceRefresh, callback);
	}

	public void displayImage(String group, String url, TextView view, boolean forceRefresh,
			ImageCallback callback) {
		load(group, url, view, forceRefresh, callback);
	}

	/**
	 * 只把图片交给回调，由回调决定如何显示
	 */
	public void load(String group, String url, TextView view, boolean forceRefresh,
			ImageCallback callback) {
		fetch(group + ":" + url, url, null, forceRefresh, callback);
	}

	public void displayApkIcon(final String apkPath, final ImageView imageView) {
		imageViews.put(imageView, apkPath);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Drawable icon = null;
				try {
					PackageManager pm = context.getPackageManager();
					PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
					if (info != null) {
						ApplicationInfo appInfo = info.applicationInfo;
						// Pointing the package info at the archive lets loadIcon read the icon
						// from that file.
						appInfo.sourceDir = apkPath;
						appInfo.publicSourceDir = apkPath;
						icon = appInfo.loadIcon(pm);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Drawable drawable = icon;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (drawable != null && apkPath.equals(imageViews.get(imageView))) {
							imageView.setImageDrawable(drawable);
						}
					}
				});
			}
		});
	}

	private void fetch(final String key, final String url, final ImageView imageView,
			boolean forceRefresh, final ImageCallback callback) {
		if (callback != null) {
			// onStart runs on the calling thread before the cache lookup, so on a cache hit it
			// comes right before onLoaded.
			callback.onStart();
		}
		// forceRefresh only skips reading the cache; the new download still replaces the entry.
		Bitmap cached = forceRefresh ? null : memoryCache.get(key);
		if (cached != null) {
			deliver(url, imageView, cached, true, callback);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download is not cached, so the next request tries again.
				if (bitmap != null) {
					memoryCache.put(key, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(url, imageView, bitmap, false, callback);
					}
				});
			}
		});
	}

	private void deliver(String url, ImageView imageView, Bitmap bitmap, boolean fromCache,
			ImageCallback callback) {
		// If a view asked for A and then B, A's late bitmap is not set, but the callback still
		// receives it.
		if (imageView != null && bitmap != null && url.equals(imageViews.get(imageView))) {
			imageView.setImageBitmap(bitmap);
		}
		if (callback != null) {
			callback.onLoaded(bitmap, fromCache);
		}
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			// Errors give null, as does a body decodeStream cannot decode; deliver passes that
			// null on to the callback.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
