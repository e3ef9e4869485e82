package com.syrilin;

import android.app.Application;
import android.content.Context;

import com.syrilin.module.news.SQLHelper;
import com.syrilin.module.setting.BrowserSettings;

/**
 * The application object: a global context for code without one, the news database and whether
 * the home screen is open.
 */
public class DaohangApplication extends Application {

	/** The application context, set in onCreate. */
	public static Context mContext;

	private static DaohangApplication application;

	/** True while a DaoHangActivity exists; the browser then returns to it rather than start one. */
	private boolean isHomeOpen = false;

	private SQLHelper sqlHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		mContext = getApplicationContext();
		BrowserSettings.initialize(this);
	}

	public static DaohangApplication getApplication() {
		return application;
	}

	public boolean getIsHomeOpen() {
		return isHomeOpen;
	}

	public void setIsHomeOpen(boolean isHomeOpen) {
		this.isHomeOpen = isHomeOpen;
	}

	/**
	 * Opened on first use and kept for the life of the process.
	 */
	public synchronized SQLHelper getSQLHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}
}
