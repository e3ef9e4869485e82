/*
 * Sharing and private-browsing helpers. privateMode is a static flag seeded from BrowserSettings
 * when the class loads and changed by setPrivateMode. isInPrivate does not read that flag; it
 * reads its own preference.
 */
package com.syrilin.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.syrilin.module.setting.BrowserSettings;

public class ShareUtils {

	public static boolean privateMode = BrowserSettings.getInstance().isPrivateBrowsing();

	/**
	 * Per-thread decode options, so concurrent decoders never share one Options object.
	 */
	static ThreadLocal<BitmapFactory.Options> bitmapOptions = new BitmapOptionsThreadLocal();
	
	/**
	 * Shares the title, the URL and a fixed suffix as plain text through a chooser; when no app
	 * can take it, nothing happens.
	 */
	public static void shareText(Activity act,String title,String url){
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, title+" "+url+" (Sample Portal)");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		try {
			act.startActivity(Intent.createChooser(shareIntent,"分享"));
		} catch (ActivityNotFoundException e) {
		}
		
    }
	
	public static void setPrivateMode(boolean flag){
    	privateMode = flag;
    }
    
    public static boolean isInPrivate(Context context){
    	SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Reads false when the preference has never been written.
		return prefs
						.getBoolean("InPrivate", false);
    }
}
