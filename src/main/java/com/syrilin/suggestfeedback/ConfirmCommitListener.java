/*
 * Handles the dialog's confirm button by reading the contact text. The contact must pass the
 * non-empty check and at least one of the email, phone or QQ checks; only then is the dialog
 * closed and the contact submitted.
 */
package com.syrilin.suggestfeedback;

import android.view.View;

import com.syrilin.common.util.ToastUtil;

/**
 * 确认留言事件
 * 
 */
class ConfirmCommitListener implements android.view.View.OnClickListener {
    final ActivityClickListener listener;

    ConfirmCommitListener(ActivityClickListener activityClickListener) {
        this.listener = activityClickListener;
    }

    public void onClick(View v) {
        String contact = listener.activity.contactInput.getText().toString();
        if (!ContactValidator.isNotEmpty(contact)) {
            ToastUtil.show(listener.activity.getApplicationContext(),
                    "联系方式不能为空");
            return;
        }

        boolean isEmail = ContactValidator.isEmail(contact);
        boolean isPhone = ContactValidator.isPhone(contact);
        boolean isQQ = ContactValidator.isQq(contact);
        // A rejected contact shows a toast and returns with the dialog still open, so the user can
        // correct it and press confirm again.
        if (!isEmail && !isPhone && !isQQ) {
            ToastUtil.show(listener.activity.getApplicationContext(),
                    "联系方式格式不正确");
            return;
        }
        listener.activity.alertDialog.dismiss();
        listener.activity.submit(contact);
    }

}
