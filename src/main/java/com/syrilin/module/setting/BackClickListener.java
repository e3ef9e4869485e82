/*
 * Click handler that finishes the activity it was built with, whichever view was clicked.
 */
package com.syrilin.module.setting;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：关闭页面
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
