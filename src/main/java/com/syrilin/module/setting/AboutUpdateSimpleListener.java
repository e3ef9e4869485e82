/*
 * Quiet version of the about-screen update callback. It records the response and closes the
 * progress dialog if present. It reveals updateText only for status 0, and gives no feedback for
 * any other outcome.
 */
package com.syrilin.module.setting;

import android.view.View;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

// 检测更新的监听器，只标记有新版本，不弹提示
    class AboutUpdateSimpleListener implements UmengUpdateListener {
        AboutUpdateSimpleListener(AboutActivity activity) {
            this.activity = activity;
        }

        final AboutActivity activity;

        @Override
        public void onUpdateReturned(int updateStatus,
                                     UpdateResponse updateInfo) {
            // Stored unconditionally, so a null response replaces any earlier one.
            AboutActivity.updateResponse = updateInfo;
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            switch (updateStatus) {
                case 0: // has update
                    activity.updateText.setVisibility(View.VISIBLE);
                    break;
                // 其余状态不提示
                case 1: // has no update
                    break;
                case 2: // none wifi
                    break;
                case 3: // time out
                    break;

            }
        }
    }
