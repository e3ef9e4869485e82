/*
 * Binds a list of FeedbackDetail entries to list rows. It inflates feedback_list_item only when no
 * recycled row is given, and caches that row's views in a ViewHolder stored as the row's tag. Each
 * row shows the time, a name built from the area, the feedback text, and a reply block only when a
 * reply exists.
 */
package com.syrilin.suggestfeedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrilin.suggestfeedback.model.FeedbackDetail;
import com.jisu2345.R;

import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {

	private List<FeedbackDetail> feedbackList;
	private Context context;
	private ViewHolder holder;

	public FeedbackListAdapter(Context context, List<FeedbackDetail> feedbackList) {
		this.context = context;
		this.feedbackList = feedbackList;
	}

	public FeedbackDetail getDetail(int position) {
		return feedbackList.get(position);
	}

	/**
	 * Only swaps the reference; nothing here tells the list view to redraw.
	 */
	public void setList(List<FeedbackDetail> feedbackList) {
		this.feedbackList = feedbackList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return feedbackList == null ? 0 : feedbackList.size();
	}

	@Override
	public Object getItem(int position) {

		return getDetail(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			holder = new ViewHolder(this);

			convertView = View.inflate(context, R.layout.feedback_list_item, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_user_feedback_time);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_user_feedback_content);
			holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_reply);
			holder.replyTimeView = (TextView) convertView.findViewById(R.id.tv_reply_time);
			holder.replyContentView = (TextView) convertView.findViewById(R.id.tv_reply_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FeedbackDetail detail = feedbackList.get(position);
		holder.timeView.setText(detail.getFeedback_time());
		holder.nameView.setText("2345" + detail.getArea() + "用户");
		holder.contentView.setText(detail.getFeedback());
		// The reply block is hidden first because a recycled row keeps the visibility of the entry
		// it showed before. For example, a row that showed a reply and is reused for an entry
		// whose reply is "   " stays hidden, since trimming leaves an empty string.
		holder.replyLayout.setVisibility(View.GONE);// 恢复默认不显示原始
		if (detail.getReply() != null && !detail.getReply().trim().equals("")) {
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.replyTimeView.setText(detail.getReply_time());
			holder.replyContentView.setText(detail.getReply());
		}

		return convertView;
	}

}
