/*
 * Holds one message and its reply as strings. The getters and setters keep the fields'
 * underscores, so feedback_time pairs with getFeedback_time. The times and the area stay unparsed
 * text.
 */
package com.syrilin.suggestfeedback.model;

/**
 * 一条留言及其回复
 */
public class FeedbackDetail {
	private String feedback;
	private String feedback_time;
	private String area;
	private String reply;
	private String reply_time;

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public String getFeedback_time() {
		return feedback_time;
	}

	public void setFeedback_time(String feedback_time) {
		this.feedback_time = feedback_time;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getReply_time() {
		return reply_time;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}
}
