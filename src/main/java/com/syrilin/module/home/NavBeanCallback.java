/*
 * Network callback for loadNavFromNetwork: it hands a non-null JSON reply to
 * HomeFragment.fetchNavData as type 1 before the base class sees it, and the other events only
 * defer to ResponseCallback.
 */
package com.syrilin.module.home;

import com.syrilin.common.http.ResponseCallback;

class NavBeanCallback extends ResponseCallback {

    final HomeFragment fragment;

    NavBeanCallback(HomeFragment fragment, Class clazz) {
        super(clazz);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String json) {
        if (json != null) {
            fragment.fetchNavData(json, 1);
        }
        super.onSuccess(json);
    }

    @Override
    public void onFailure(Throwable error, String msg) {
        super.onFailure(error, msg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
