/*
 * Handles the list footer's load-more button when a network is available. It greys the footer text
 * and switches the footer to its loading state, then queues NextPageLoader. When activity.position
 * is 0 it instead sends message 3 directly, with no request; NextPageLoader sends the same message
 * when the server refuses.
 */
package com.syrilin.suggestfeedback;

import android.graphics.Color;
import android.view.View;

import com.syrilin.common.util.ToastUtil;

/**
 * 加载更多
 */
class LoadMoreClickListener implements android.view.View.OnClickListener {
    final FeedBackActivity activity;

    LoadMoreClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.commentList.getFooterButton().setTextColor(Color.parseColor("#666666"));
            activity.commentList.showFooterLoading();
            if (activity.position == 0) {
                activity.handler.sendEmptyMessage(3);
            } else {
                TaskExecutor.execute(new NextPageLoader(activity));
            }
        } else {
            ToastUtil.show(activity, "请连接网络");
        }
    }

}
