/*
 * Cancel button of the clear-browsing-data dialog. It cancels the dialog, which also fires any
 * cancel listener set on it, and starts no clearing.
 */
package com.syrilin.module.setting;

import android.app.Dialog;
import android.view.View;

class WipeCancelListener implements View.OnClickListener {
    final SettingActivity activity;
    private final Dialog dialog;

    WipeCancelListener(SettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
