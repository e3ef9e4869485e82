/*
 * Receives the result of the update check started by SettingActivity.UpdateVersion. It closes the
 * activity's updateProgressDialog if one is set, then acts on the status: status 0 opens Umeng's
 * update dialog, status 1 to 3 shows a toast, and any other status does nothing. Unlike the
 * about-screen listeners, it keeps no copy of the response.
 */
package com.syrilin.module.setting;

import com.syrilin.common.util.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class SettingUpdateListener implements UmengUpdateListener {
        SettingUpdateListener(SettingActivity activity) {
            this.activity = activity;
        }

        final SettingActivity activity;

        @Override
        public void onUpdateReturned(int updateStatus,
                                     UpdateResponse updateInfo) {
            // Dismissed before any dialog or toast appears.
            if (activity.updateProgressDialog != null) {
                activity.updateProgressDialog.dismiss();
            }
            switch (updateStatus) {
                case 0: // has update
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
