/*
 * A ListView with a footer inflated from feedback_list_footer. The activity attaches the load-more
 * click to the footer's button. The three showFooter methods switch the button's text and enabled
 * state, and show or hide the progress view.
 */
package com.syrilin.suggestfeedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jisu2345.R;

/**
 * 留言列表，底部带“加载更多”按钮
 */
public class FeedbackListView extends ListView {

	private View footerView;
	private Button footerButton;
	private View footerProgress;

	public FeedbackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = View.inflate(context, R.layout.feedback_list_footer, null);
		footerButton = (Button) footerView.findViewById(R.id.feedback_footer_button);
		footerProgress = footerView.findViewById(R.id.feedback_footer_progress);
		// isSelectable false keeps the footer out of item clicks and selection, so only its button
		// reacts.
		addFooterView(footerView, null, false);
	}

	public Button getFooterButton() {
		return footerButton;
	}

	/** 正在加载 */
	public void showFooterLoading() {
		footerButton.setEnabled(false);
		footerButton.setText("正在加载...");
		footerProgress.setVisibility(View.VISIBLE);
	}

	/** 可以再次加载 */
	public void showFooterIdle() {
		footerButton.setEnabled(true);
		footerButton.setText("加载更多");
		footerButton.setTextColor(getResources().getColor(R.color.feedback_footer_text));
		footerProgress.setVisibility(View.GONE);
	}

	/** 没有更多 */
	public void showFooterNoMore() {
		// The button stays enabled after the last page. showFooterIdle is the only method that
		// also sets the text colour.
		footerButton.setEnabled(true);
		footerButton.setText("没有更多了");
		footerProgress.setVisibility(View.GONE);
	}
}
