/*
 * Done button of the clear-browsing-data dialog. It closes the dialog and runs a ClearDataTask,
 * passing the same SettingActivity for both arguments.
 */
package com.syrilin.module.setting;

import android.app.Dialog;
import android.view.View;

class WipeConfirmListener implements View.OnClickListener {
    final SettingActivity activity;
    private final Dialog dialog;

    WipeConfirmListener(SettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ClearDataTask clearDataTask = new ClearDataTask(activity, activity);
        dialog.dismiss();
        // The task shows its own progress dialog.
        clearDataTask.execute();
    }
}
