/*
 * Image-load callback that puts a loaded bitmap above the text of one TextView, or a default icon
 * when loading yields no bitmap; the fromCache flag is not used.
 */
package com.syrilin.module.home.websitenav;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.syrilin.common.lazylist.ImageCallback;
import com.jisu2345.R;

/**
 * 推送网站的图标加载回调
 */
class SiteRowIconCallback implements ImageCallback {
	
	final NavOfRecommendSites owner;
	
    private final TextView iconView;
    
    SiteRowIconCallback(NavOfRecommendSites owner, final TextView iconView) {
    	this.owner = owner;
        this.iconView = iconView;
    }

    @Override
    public void onStart() {
        // 无需处理
    }

    @Override
    public void onLoaded(Bitmap bitmap, boolean fromCache) {
        if (bitmap != null) {
        		BitmapDrawable drawable = new BitmapDrawable(bitmap);
        		if (drawable != null) {
        			// setCompoundDrawables draws with the drawable's own bounds, so they are first
        			// set to an owner.iconSize square. With an iconSize of 48 the icon spans 0,0
        			// to 48,48 whatever the bitmap's size.
        			drawable.setBounds(0, 0, owner.iconSize, owner.iconSize);
        			iconView.setCompoundDrawables(null, drawable, null, null);
        		}
        } else {
        	// 使用默认图标
        	iconView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_earth, 0, 0);
        }
    }
}
