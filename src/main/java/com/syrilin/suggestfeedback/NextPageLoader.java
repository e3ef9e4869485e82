/*
 * Background task that requests the next 20 feedback entries from activity.listUrl, starting at
 * activity.position. On ret 200 it advances position to the server's next index, logs it through
 * the handler, appends the new entries to activity.feedbackInfo.list and sends message 2. A
 * non-200 reply sends 3, and a null or unparsable body sends 4.
 */
package com.syrilin.suggestfeedback;

import com.alibaba.fastjson.JSON;
import com.syrilin.suggestfeedback.model.FeedbackInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取下一页数据
 * 
 */
class NextPageLoader implements Runnable {
    final FeedBackActivity activity;

    NextPageLoader(FeedBackActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("reqnum", "20");// 每页 评论数
        // For example, after a first page whose next index was 20, this sends "20"; the call after
        // that uses whatever index this reply returns.
        params.put("startindex", activity.position + "");// 下一页的开始数
        params.put("mobileid", activity.androidId);// 手机的android id
        String requestJson = JSON.toJSONString(params);
        String encodedRequest = activity.encode(requestJson);

        Map<String, String> param = new HashMap<String, String>();
        param.put("post", encodedRequest);
        param.put("appid", activity.sourceType);
        String url = activity.listUrl;
        String sJson = HttpRequester.getInstance().post(url, param);
        if (sJson == null) {
            activity.handler.sendEmptyMessage(4);
            return;
        }
        FeedbackInfo bean;
        try {
            bean = JSON.parseObject(sJson, FeedbackInfo.class);
        } catch (Exception e) {
            // An error status or page that is not JSON fails the same way, and the footer is reset.
            activity.handler.sendEmptyMessage(4);
            return;
        }
        if (bean.getRet() == 200) {
            activity.position = bean.getNextindex();
            activity.handler.post(new NextIndexLogger(this));
            // New entries go after the existing ones, so earlier pages and any entry inserted by
            // FeedbackSubmitTask stay above them.
            activity.feedbackInfo.list.addAll(bean.list);
            activity.handler.sendEmptyMessage(2);// 刷新listview；
        } else {
            activity.handler.sendEmptyMessage(3);// 不刷新listView;
        }

    }

}
