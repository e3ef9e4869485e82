package com.syrilin.suggestfeedback.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言列表的返回结果：ret 200 为成功，nextindex 为下一页的起始位置（0 表示没有更多）
 */
public class FeedbackInfo {
	private int ret;
	private int nextindex;
	/** Written directly by the loaders; starts empty so a submit can add to it. */
	public List<FeedbackDetail> list = new ArrayList<FeedbackDetail>();

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public int getNextindex() {
		return nextindex;
	}

	public void setNextindex(int nextindex) {
		this.nextindex = nextindex;
	}
}
