/*
 * Stores the wipe options of DialogWipeDataView in that view's preferences. Each checkbox change
 * is committed at once under its matching key, and these are the same four keys that
 * SettingActivity.restoreDefaults resets to true.
 */
package com.syrilin.module.setting;

import android.widget.CompoundButton;

import com.jisu2345.R;

class WipeDataCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DialogWipeDataView view;

    WipeDataCheckedListener(DialogWipeDataView view) {
        this.view = view;
    }

    /**
     * Dialog窗体内几个选项的点击事件，分别对应四个体验上的变化
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Boxes with any other id are ignored. commit writes synchronously on the calling thread.
        switch (buttonView.getId()) {
            case R.id.checkBox_WipeHistory:
                view.preferences.edit().putBoolean("WipeHistory", isChecked).commit();
                break;
            case R.id.checkBox_WipeSearch:
                view.preferences.edit().putBoolean("WipeSearch", isChecked).commit();
                break;

            case R.id.checkBox_WIPEWebViewCache:
                view.preferences.edit().putBoolean("WIPEWebViewCache", isChecked).commit();
                break;

            case R.id.checkBox_WIPECookies:
                view.preferences.edit().putBoolean("WIPECookies", isChecked).commit();
                break;
        }
    }
}
