/*
 * Background task that sends one new feedback message and reports the result to the activity
 * handler. It collects the input text, app version, OS release, brand, model, Android id,
 * operator, optional contact and network type into activity.params. Those params are serialized to
 * JSON, passed through activity.encode and posted with the appid to activity.addUrl. On ret 200 it
 * puts a local copy of the entry at the front of activity.feedbackInfo.list and sends message 5
 * with that list; any other outcome that reaches the request stage sends message 6.
 */
package com.syrilin.suggestfeedback;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.syrilin.suggestfeedback.model.FeedbackDetail;
import com.syrilin.suggestfeedback.model.PostMessage;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加留言的线程
 * 
 */
class FeedbackSubmitTask implements Runnable {
    final FeedBackActivity activity;
    String contact = null;

    public FeedbackSubmitTask(FeedBackActivity activity, String contact) {
        super();
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void run() {
        // content is declared outside the try so the same text fills both the request and the
        // local entry added on success.
        String content;
        try {
            activity.params = new HashMap<String, String>();// 设置提交评论的参数

            // Re-reads the raw input text rather than the trimmed copy the click listener
            // validated, so surrounding spaces are sent as they are in the box.
            content = activity.contentInput.getText().toString();
            activity.params.put("feedback", content);
        } catch (Exception e) {
            // Failing at this step ends the task without any handler message, unlike the steps
            // below, which send 6.
            return;
        }
        try {
            PackageInfo pkgItem = activity.getPackageManager().getPackageInfo(activity.packageName, 0);
            String ver = pkgItem.versionName;
            String sys = android.os.Build.VERSION.RELEASE == null ? "" : android.os.Build.VERSION.RELEASE;
            activity.params.put("ver", ver);
            activity.params.put("sys", sys);
            activity.params.put("brand", android.os.Build.BRAND);
            activity.params.put("mobileid", activity.androidId);
            activity.params.put("model", android.os.Build.MODEL);
            activity.params.put("operator", activity.getProvidersName());
            // A null contact, as passed by the no-contact dialog button, leaves the contact key
            // out of the request entirely.
            if (null != contact) {
                activity.params.put("contact", contact);
            }
            // 3G is tested before Wi-Fi, so the first match wins; when neither matches, an empty
            // string is sent.
            if (NetworkUtils.is3G(activity)) {
                activity.params.put("network", "3g");
            } else if (NetworkUtils.isWifi(activity)) {
                activity.params.put("network", "wifi");
            } else {
                activity.params.put("network", "");
            }

            String requestJson = JSON.toJSONString(activity.params);// 用fastjson方式 参数传递线程，提交评价
            String encodedRequest = activity.encode(requestJson);

            Map<String, String> param = new HashMap<String, String>();
            param.put("appid", activity.sourceType);
            param.put("post", encodedRequest);
            String url = activity.addUrl;
            String addJson = HttpRequester.getInstance().post(url, param);
            // A null body means no response was read. An error status instead arrives as an "errno
            // : ..." string, which is not JSON, so parseObject throws and the catch below also
            // sends 6.
            if (addJson != null) {
                PostMessage addBean = JSON.parseObject(addJson,
                        PostMessage.class);
                if (addBean.getRet() == 200) {// 返回状态200时，添加评论到列表;若不成功，则通知页面
                    FeedbackDetail detail = new FeedbackDetail();// 添加评论的时候，需要传递参数user area
                                                        // 表示是哪个地区
                    detail.setArea(addBean.getArea());// 获取区域
                    detail.setFeedback(content);// 添加feedback
                    Calendar calendar = Calendar.getInstance();
                    String year = activity.twoDigits(calendar.get(Calendar.YEAR));
                    // Calendar.MONTH counts from 0, so March yields 2 and the +1 gives 3; the
                    // assembled text reads year-month-day hour:min:sec in local time.
                    String month = activity.twoDigits(calendar.get(Calendar.MONTH) + 1);
                    String day = activity.twoDigits(calendar.get(Calendar.DAY_OF_MONTH));
                    String hour = activity.twoDigits(calendar.get(Calendar.HOUR_OF_DAY));
                    String min = activity.twoDigits(calendar.get(Calendar.MINUTE));
                    String sec = activity.twoDigits(calendar.get(Calendar.SECOND));
                    detail.setFeedback_time(year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec);
                    // Inserting at index 0 puts the new entry at the top, also after a failed
                    // first page (feedbackInfo starts with an empty list).
                    activity.feedbackInfo.list.add(0, detail);// 添加第一个
                    Message msg = new Message();
                    msg.what = 5;
                    // Message 5 carries the whole updated list in obj, not just the new entry.
                    msg.obj = activity.feedbackInfo.list;
                    activity.handler.sendMessage(msg);
                } else {
                    activity.handler.sendEmptyMessage(6);
                }
            } else {
                activity.handler.sendEmptyMessage(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(6);
            return;
        }

    }

}
