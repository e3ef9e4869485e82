/*
 * Background task that requests the first 20 feedback entries from activity.listUrl, starting at
 * index 0 and tagged with the Android id. A reply with ret 200 replaces activity.feedbackInfo and
 * sends message 1. It also stores the server's next index in activity.position, where
 * LoadMoreClickListener and NextPageLoader read it. Every other outcome sends message 0.
 */
package com.syrilin.suggestfeedback;

import com.alibaba.fastjson.JSON;
import com.syrilin.suggestfeedback.model.FeedbackInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取第一页的任务
 * 
 */
class FirstPageLoader implements Runnable {
    final FeedBackActivity activity;

    FirstPageLoader(FeedBackActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("reqnum", "20");// 请求的 评论数
            params.put("startindex", "0");// 0 表示第一页开始
            params.put("mobileid", activity.androidId);// 手机的android id
            String requestJson = JSON.toJSONString(params);
            String encodedRequest = activity.encode(requestJson);

            Map<String, String> param = new HashMap<String, String>();
            param.put("post", encodedRequest);
            param.put("appid", activity.sourceType);
            String url = activity.listUrl;
            String sJson = HttpRequester.getInstance().post(url, param);
            // Besides null, a body starting with a link, an HTML or XML document, or
            // HttpRequester's "errno :" status prefix counts as a failure before any JSON parsing
            // is tried.
            if (sJson == null)
                activity.handler.sendEmptyMessage(0);
            else if (sJson.startsWith("https://")
                    || sJson.startsWith("<html><META")
                    || sJson.startsWith("<?xml") || sJson.startsWith("errno :"))
                activity.handler.sendEmptyMessage(0);
            else {
                // feedbackInfo is replaced before ret is checked, so a non-200 reply still becomes
                // the activity's data while message 0 is sent.
                activity.feedbackInfo = JSON.parseObject(sJson,
                        FeedbackInfo.class);
                if (activity.feedbackInfo.getRet() == 200) {
                    activity.position = activity.feedbackInfo.getNextindex();
                    activity.handler.sendEmptyMessage(1);
                } else {
                    activity.handler.sendEmptyMessage(0);
                }
            }
        } catch (Exception e) {
            // Parse errors send message 0, like a failed response.
            e.printStackTrace();
            activity.handler.sendEmptyMessage(0);
        }
    }
}
