/*
 * Applies the results of the background feedback tasks on the main thread. Each task sends a code,
 * and each code updates the list footer, the adapter or the view state of the activity.
 */
package com.syrilin.suggestfeedback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syrilin.common.util.ToastUtil;
import com.syrilin.suggestfeedback.model.FeedbackDetail;

import java.util.List;

/**
 * 留言页的消息：0 无数据，1 第一页，2 下一页，3 没有更多，4 加载失败，5 提交成功，6 提交失败
 */
class FeedbackHandler extends Handler {
	final FeedBackActivity activity;

	FeedbackHandler(FeedBackActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showNoData();
			break;
		case 1:
			// Code 1 reads the shared feedbackInfo.list, not msg.obj. An empty first page shows
			// the no-data view.
			if (activity.feedbackInfo.list == null || activity.feedbackInfo.list.isEmpty()) {
				activity.showNoData();
				break;
			}
			showAdapter(activity.feedbackInfo.list);
			activity.commentList.showFooterIdle();
			break;
		case 2:
			activity.adapter.notifyDataSetChanged();
			activity.commentList.showFooterIdle();
			break;
		case 3:
			activity.commentList.showFooterNoMore();
			break;
		case 4:
			activity.commentList.showFooterIdle();
			ToastUtil.show(activity, "加载失败，请稍后重试");
			break;
		case 5:
			// Code 5 carries its own list in msg.obj, and that list replaces the adapter's list.
			showAdapter((List<FeedbackDetail>) msg.obj);
			activity.contentInput.setText("");
			ToastUtil.show(activity, "提交成功，感谢您的反馈");
			break;
		case 6:
			ToastUtil.show(activity, "提交失败，请稍后重试");
			break;
		}
	}

	private void showAdapter(List<FeedbackDetail> list) {
		// The adapter is made once; after that it only receives a new list.
		if (activity.adapter == null) {
			activity.adapter = new FeedbackListAdapter(activity, list);
			activity.commentList.setAdapter(activity.adapter);
		} else {
			activity.adapter.setList(list);
		}
		activity.adapter.notifyDataSetChanged();
		activity.showList();
	}
}
