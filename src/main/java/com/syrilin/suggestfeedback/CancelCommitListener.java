/*
 * Handles the dialog's no-contact button: it closes the dialog and submits the already validated
 * message with null as the contact.
 */
package com.syrilin.suggestfeedback;

import android.view.View;

/**
 * 不填联系方式，直接提交留言
 *
 */
class CancelCommitListener implements android.view.View.OnClickListener {
    final ActivityClickListener listener;

    CancelCommitListener(ActivityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.alertDialog.dismiss();
        listener.activity.submit(null);
    }

}
