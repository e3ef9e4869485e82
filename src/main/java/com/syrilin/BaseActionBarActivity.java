package com.syrilin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrilin.common.util.ActivityStack;
import com.syrilin.common.util.AppUtils;

/**
 * Base of the screens with an action bar; like BaseActivity it sets isNight and lists the screen
 * in ActivityStack. Its theme must be an AppCompat one.
 */
public class BaseActionBarActivity extends AppCompatActivity {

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
