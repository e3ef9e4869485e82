package com.syrilin;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.syrilin.common.util.ActivityStack;
import com.syrilin.common.util.AppUtils;

/**
 * Base of the screens that hold fragments; like BaseActivity it sets isNight and lists the screen
 * in ActivityStack. It sets no content, so subclasses may still request window features.
 */
public class BaseFragmentActivity extends FragmentActivity {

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
}
