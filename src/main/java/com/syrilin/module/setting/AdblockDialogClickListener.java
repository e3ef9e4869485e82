/*
 * Confirm handler for the dialog that resets the ad-filter counter. It closes the dialog, clears
 * the "all_calculate" count in AdBlockPrefs, and sets the activity's counter label to zero.
 */
package com.syrilin.module.setting;

import android.view.View;

import com.syrilin.widget.CustomDialog;

// 清空广告过滤统计的Dialog的点击事件
    class AdblockDialogClickListener implements View.OnClickListener {
        final AdblockSettingActivity activity;
        private final CustomDialog dialog;

        AdblockDialogClickListener(AdblockSettingActivity activity, CustomDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // 清空过滤统计
            AdBlockPrefs.clearCount("all_calculate");
            // The label is written directly to match the cleared count rather than read back from
            // AdBlockPrefs.
            activity.calculateText.setText("0条");
        }
    }
