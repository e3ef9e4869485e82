/*
 * Routes clicks on the feedback page. The back control hides the keyboard and closes the activity.
 * The commit control checks the network and the text, then opens a contact dialog. The empty-state
 * layout or retry button reloads the first page in the background. The dialog's two buttons get
 * CancelCommitListener and ConfirmCommitListener, which reach the activity through this listener's
 * activity field, so contactInput and alertDialog are set here before either button can be
 * pressed.
 */
package com.syrilin.suggestfeedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.syrilin.common.util.ToastUtil;
import com.jisu2345.R;

/**
 * 页面各空间的点击事件
 * 
 */
class ActivityClickListener implements android.view.View.OnClickListener {
    /**
     * Shared with the dialog listeners, which read activity.contactInput and activity.alertDialog
     * through it.
     */
    final FeedBackActivity activity;

    ActivityClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.abs_back) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // Uses the feedback input's window token, so the keyboard attached to that text
                // box is the one closed.
                imm.hideSoftInputFromWindow(activity.contentInput.getWindowToken(), 0);
            }
            activity.finish();
        } else if (v == activity.commitText) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtil.show(activity, "请连接网络");
                return;
            }
            // The trimmed text is what gets checked; for example "  ab " becomes "ab" with length
            // 2 and is rejected by the 3-character rule, while "abc" passes.
            String content = activity.contentInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(activity, "请输入您要留言的内容！");
                return;
            }
            if (content.length() < 3) {
                ToastUtil.show(activity, "请输入最少3个字的留言内容！");
                return;
            }
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(activity.contentInput.getWindowToken(), 0);
            }

            LayoutInflater inflater = LayoutInflater.from(activity);
            View layout = inflater.inflate(R.layout.feedback_commit_dialog, null);
            final View alertLayout = inflater.inflate(R.layout.feedback_commit_dialog,
                    null);
            // contactInput is what ConfirmCommitListener later reads the contact from.
            activity.contactInput = (EditText) layout
                    .findViewById(R.id.feed_back_contact);

            Button cancel = (Button) layout.findViewById(R.id.no_commit);
            Button confirm = (Button) layout.findViewById(R.id.yes_commit);
            cancel.setOnClickListener(new CancelCommitListener(this));
            confirm.setOnClickListener(new ConfirmCommitListener(this));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            activity.alertDialog = builder.create();
            activity.alertDialog.setView(alertLayout);
            activity.alertDialog.setCanceledOnTouchOutside(true);
            // show comes before setContentView on the window, since showing the dialog installs
            // its own content; the later call leaves layout on screen, whose buttons and contact
            // field were bound above.
            activity.alertDialog.show();
            activity.alertDialog.getWindow().setContentView(layout);
        } else if (v == activity.noDataLayout || v == activity.retryButton) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtil.show(activity, "请连接网络");
            } else {
                // 显示正在读取
                activity.hideNoData();
                // The loading view is shown before the loader is queued; FirstPageLoader reports
                // its outcome only through the activity handler, as message 1 or 0.
                activity.showLoading();
                TaskExecutor.execute(new FirstPageLoader(activity));
            }
        }
        
    }



}
