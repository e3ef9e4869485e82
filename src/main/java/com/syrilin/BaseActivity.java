package com.syrilin;

import android.app.Activity;
import android.os.Bundle;

import com.syrilin.common.util.ActivityStack;
import com.syrilin.common.util.AppUtils;

/**
 * Base of the plain screens. isNight holds the saved night mode once super.onCreate returns; the
 * screen is listed in ActivityStack while it exists, so night mode and exit reach it.
 */
public class BaseActivity extends Activity implements NightModeListener {

	protected boolean isNight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNight = AppUtils.isReaderNightMode(this);
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void setNightMode(Boolean isNightMode) {
		isNight = isNightMode;
	}
}
