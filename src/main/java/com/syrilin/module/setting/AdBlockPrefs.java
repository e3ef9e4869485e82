package com.syrilin.module.setting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrilin.DaohangApplication;

/**
 * 广告拦截相关设置, kept in the app's default SharedPreferences. Callers use two names for some
 * settings; each pair reads and writes one key.
 */
public class AdBlockPrefs {
	private static final String KEY_ENABLED = "adblock_enabled";
	private static final String KEY_COUNT_NOTIFY = "adblock_count_notify";

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(DaohangApplication
				.getApplication());
	}

	/** 广告拦截开关, on by default. */
	public static boolean isEnabled() {
		return prefs().getBoolean(KEY_ENABLED, true);
	}

	public static boolean isAdBlockEnabled() {
		return isEnabled();
	}

	public static void setEnabled(boolean enabled) {
		prefs().edit().putBoolean(KEY_ENABLED, enabled).commit();
	}

	public static void setAdBlockEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	/** 拦截提醒开关, off by default (restoring the settings writes false). */
	public static boolean isToastEnabled() {
		return prefs().getBoolean(KEY_COUNT_NOTIFY, false);
	}

	public static boolean isCountNotifyEnabled() {
		return isToastEnabled();
	}

	public static void setToastEnabled(boolean enabled) {
		prefs().edit().putBoolean(KEY_COUNT_NOTIFY, enabled).commit();
	}

	public static void setOptionEnabled(boolean enabled) {
		setToastEnabled(enabled);
	}

	/** The count kept under key: "single_calculate" (this page) or "all_calculate" (in total). */
	public static int getCalculateCount(String key) {
		return prefs().getInt(key, 0);
	}

	public static int getCount(String key) {
		return getCalculateCount(key);
	}

	public static void clearCount(String key) {
		prefs().edit().putInt(key, 0).commit();
	}

	public static void resetCount(String key) {
		clearCount(key);
	}

	/** Blocked requests are counted from the web view's IO thread, hence synchronized. */
	public static synchronized void addCount(String key, int count) {
		SharedPreferences prefs = prefs();
		prefs.edit().putInt(key, prefs.getInt(key, 0) + count).commit();
	}

	/** The version held of the rule file name ("abprules", "exrules", "whitelist"); "" if none. */
	public static String getRuleVersion(String name) {
		return prefs().getString(name + "_version", "");
	}

	public static void setRuleVersion(String name, String version) {
		prefs().edit().putString(name + "_version", version).commit();
	}

	public static String getAbpRulesVersion() {
		return getRuleVersion("abprules");
	}

	public static String getExRulesVersion() {
		return getRuleVersion("exrules");
	}

	public static String getWhitelistVersion() {
		return getRuleVersion("whitelist");
	}
}
