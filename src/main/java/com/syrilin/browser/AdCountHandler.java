/*
 * Runs on the looper that was current when it was created. It turns message code 108 from
 * AdCountTask into a toast showing the blocked count carried in arg1.
 */
package com.syrilin.browser;

import android.os.Handler;
import android.os.Message;

import com.syrilin.common.util.ToastUtil;

class AdCountHandler extends Handler {
    final AdBlockCounter owner;

    AdCountHandler(AdBlockCounter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 108:
                ToastUtil.show(AdBlockCounter.appContext, "拦截到" + msg.arg1 + "条广告");
                break;
        }
    }
}
