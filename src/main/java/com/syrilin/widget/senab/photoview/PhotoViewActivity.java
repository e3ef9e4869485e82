/*
 * Shows one image full screen: a title-less window holding a black, fit-centred ImageView that
 * ImageLoader fills from the URL in the intent's "picUrl" extra.
 */
package com.syrilin.widget.senab.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.syrilin.common.lazylist.ImageLoader;

/**
 * 全屏查看网页中的图片，地址由 "picUrl" 传入
 */
public class PhotoViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imageView);
		ImageLoader.getInstance(this).displayImage(getIntent().getStringExtra("picUrl"),
				imageView, false);
	}
}
