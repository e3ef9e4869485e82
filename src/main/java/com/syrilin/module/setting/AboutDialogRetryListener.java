/*
 * Click handler for a button of a CustomDialog on the about screen. It closes that dialog and then
 * hands the owning AboutActivity to AppUtils.uninstallDaohangApp.
 */
package com.syrilin.module.setting;

import android.view.View;

import com.syrilin.common.util.AppUtils;
import com.syrilin.widget.CustomDialog;

// 弹出对话框内按钮的点击事件
    class AboutDialogRetryListener implements View.OnClickListener {
        final AboutActivity activity;
        private final CustomDialog dialog;

        AboutDialogRetryListener(AboutActivity activity, CustomDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The dismissal comes first, ahead of the AppUtils call.
            dialog.dismiss();
            AppUtils.uninstallDaohangApp(activity);
        }
    }
