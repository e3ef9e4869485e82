/*
 * Main-thread handler for NavDataThread: message 0 first records the cached bean in cachedBean as
 * the base for network merges, then both 0 and 1 apply the fragment's current navBean; other codes
 * are ignored.
 */
package com.syrilin.module.home;

import android.os.Handler;
import android.os.Message;

class NavMessageHandler extends Handler {
    HomeFragment fragment;

    public NavMessageHandler(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            this.fragment.cachedBean = this.fragment.navBean;
            this.fragment.applyNavBean(this.fragment.navBean, msg.what);
        } else if (msg.what == 1) {
            this.fragment.applyNavBean(this.fragment.navBean, msg.what);
        }
        super.handleMessage(msg);
    }
}
