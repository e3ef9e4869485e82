/*
 * Receives the result of a Umeng update check started from the about screen and reports it on that
 * AboutActivity. It stores a non-null response in the static AboutActivity.updateResponse and
 * closes the activity's progress dialog if there is one. It then acts on the status code: status 0
 * reveals updateText and opens Umeng's update dialog, status 1 to 3 shows a toast, and any other
 * status does nothing.
 */
package com.syrilin.module.setting;

import android.view.View;

import com.syrilin.common.util.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class AboutUpdateResultListener implements UmengUpdateListener {
        final AboutActivity activity;

        AboutUpdateResultListener(AboutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUpdateReturned(int updateStatus,
                                     UpdateResponse updateInfo) {
            // A null response leaves the previously stored one in place.
            if (updateInfo != null) {
                AboutActivity.updateResponse = updateInfo;
            }
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }

            switch (updateStatus) {
                case 0: // has update
                    activity.updateText.setVisibility(View.VISIBLE);
                    UmengUpdateAgent.showUpdateDialog(activity, // 获取友盟自动更新必要信息
                            updateInfo);
                    break;
                case 1: // has no update
                    ToastUtil.show(activity, "没有更新");
                    break;
                case 2: // none wifi
                    ToastUtil.show(activity, "没有wifi连接， 只在wifi下更新");
                    break;
                case 3: // time out
                    ToastUtil.show(activity, "超时");
                    break;
            }
        }

    }
