/*
 * Caches the six views of one feedback row, so FeedbackListAdapter.getView can rebind a recycled
 * row without looking them up again.
 */
package com.syrilin.suggestfeedback;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {

    TextView timeView;
    TextView nameView;
    TextView contentView;
    RelativeLayout replyLayout;
    TextView replyTimeView;
    TextView replyContentView;
    final FeedbackListAdapter adapter;

    ViewHolder(FeedbackListAdapter adapter) {
        this.adapter = adapter;
    }
}
