package com.syrilin.module.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;

import com.syrilin.browser.AppCacheQuota;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

import cn.jpush.android.api.JPushInterface;

/**
 * 浏览器设置<br/>
 * One instance for the app. DaohangApplication calls initialize, which keeps the application
 * context and runs BrowserInitRunnable on its own thread. getInstance works before that, so
 * readers that come early get the defaults.
 */
public class BrowserSettings implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static BrowserSettings instance;

	static String homepageBase;
	static boolean initialized = false;

	Context context;
	/** System font scale, set by BrowserInitRunnable; it multiplies the text zoom. */
	float fontScale = 1.0f;
	AppCacheQuota appCacheQuota;
	/** Text zoom in percent for the stored "FontSize". */
	private int textZoom = 100;
	/** WebSettings passed to apply, so a changed preference reaches open pages. */
	private final LinkedList<WeakReference<WebSettings>> managedSettings = new LinkedList<WeakReference<WebSettings>>();

	private BrowserSettings() {
	}

	public static synchronized BrowserSettings getInstance() {
		if (instance == null) {
			instance = new BrowserSettings();
		}
		return instance;
	}

	/**
	 * 初始化，由DaohangApplication.onCreate调用
	 */
	public static void initialize(Context context) {
		BrowserSettings settings = getInstance();
		settings.context = context.getApplicationContext();
		new Thread(new BrowserInitRunnable(settings)).start();
	}

	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	String getAppCachePath() {
		return context.getDir("appcache", Context.MODE_PRIVATE).getPath();
	}

	/**
	 * Reads the preferences; with syncManaged the values also go to every WebSettings still in use.
	 */
	void loadSettings(boolean syncManaged) {
		textZoom = toTextZoom(getPreferences().getString("FontSize", "2"));
		if (syncManaged) {
			synchronized (managedSettings) {
				Iterator<WeakReference<WebSettings>> iterator = managedSettings.iterator();
				while (iterator.hasNext()) {
					WebSettings settings = iterator.next().get();
					if (settings == null) {
						iterator.remove();
					} else {
						syncSettings(settings);
					}
				}
			}
		}
	}

	/**
	 * 字号："1" 小号 75%，"2" 中号 100%，"3" 大号 150%
	 */
	static int toTextZoom(String fontSize) {
		if ("1".equals(fontSize)) {
			return 75;
		} else if ("3".equals(fontSize)) {
			return 150;
		}
		return 100;
	}

	/**
	 * The old "text_size" preference, which BrowserInitRunnable turns into a text zoom.
	 */
	WebSettings.TextSize getTextSize() {
		return WebSettings.TextSize.valueOf(getPreferences().getString("text_size", "NORMAL"));
	}

	/**
	 * Stores the zoom as the nearest "FontSize"; the listener then applies it.
	 */
	void setTextZoom(int zoom) {
		String fontSize = zoom < 100 ? "1" : (zoom > 100 ? "3" : "2");
		getPreferences().edit().putString("FontSize", fontSize).commit();
	}

	private void syncSettings(WebSettings settings) {
		settings.setTextZoom((int) (textZoom * fontScale));
	}

	public void apply(WebSettings settings) {
		if (context != null) {
			textZoom = toTextZoom(getPreferences().getString("FontSize", "2"));
		}
		synchronized (managedSettings) {
			managedSettings.add(new WeakReference<WebSettings>(settings));
		}
		syncSettings(settings);
	}

	/**
	 * 无痕模式
	 */
	public boolean isPrivateBrowsing() {
		if (context == null) {
			return false;
		}
		return getPreferences().getBoolean("InPrivate", false);
	}

	public void setMostVisited(boolean enabled) {
		getPreferences().edit().putBoolean("MostVisited", enabled).commit();
	}

	/**
	 * 推送开关
	 */
	public void setPushMsg(boolean enabled) {
		getPreferences().edit().putBoolean("PushMsg", enabled).commit();
		if (enabled) {
			JPushInterface.resumePush(context);
		} else {
			JPushInterface.stopPush(context);
		}
	}

	public boolean isWipeCookies() {
		return getPreferences().getBoolean("WIPECookies", true);
	}

	public boolean isWipeCache() {
		return getPreferences().getBoolean("WIPEWebViewCache", true);
	}

	public boolean isWipeHistory() {
		return getPreferences().getBoolean("WipeHistory", true);
	}

	public boolean isWipeSearch() {
		return getPreferences().getBoolean("WipeSearch", true);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if ("FontSize".equals(key)) {
			loadSettings(true);
		}
	}
}
