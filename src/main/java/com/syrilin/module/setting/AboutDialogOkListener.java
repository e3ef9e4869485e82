/*
 * Click handler for the confirm button of a CustomDialog on the about screen. It closes the
 * dialog, then passes the owning AboutActivity to AppUtils.uninstallDaohangApp.
 */
package com.syrilin.module.setting;

import android.view.View;

import com.syrilin.common.util.AppUtils;
import com.syrilin.widget.CustomDialog;

// 弹出对话框内确认的点击事件
    class AboutDialogOkListener implements View.OnClickListener {
        final AboutActivity activity;
        private final CustomDialog dialog;

        AboutDialogOkListener(AboutActivity activity, CustomDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The dialog is closed first, before the AppUtils call runs.
            dialog.dismiss();
            AppUtils.uninstallDaohangApp(activity);
        }
    }
