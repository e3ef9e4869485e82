/*
 * Drives the video fragment's loading, empty and data states around one HTTP request. The spinner
 * shows only when the cache lacks focus or recommend data. A response is parsed into the fragment
 * and night mode is reapplied. A failure shows the empty view only if no data is up yet, then
 * shows a network or data error toast.
 */
package com.syrilin.module.video;

import android.view.View;

import com.syrilin.common.http.HttpCallback;
import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.ToastUtil;
import com.jisu2345.R;

import org.json.JSONObject;

class VideoFragmentCallback extends HttpCallback {

	final VideoFragment fragment;
	
	VideoFragmentCallback(VideoFragment videoFragment) {
		fragment = videoFragment;
	}

	@Override
	public void onStart() {
		if (fragment.cachedBean.focus == null || fragment.cachedBean.recommend == null) {
			fragment.loadingView.setVisibility(View.VISIBLE);
			fragment.emptyView.setVisibility(View.GONE);
		} else {
			fragment.loadingView.setVisibility(View.GONE);
			fragment.emptyView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onSuccess(JSONObject jsonObject) {
		if (jsonObject != null) {
			fragment.parseResponse(jsonObject);
			fragment.setNightMode(fragment.nightMode);
		}
	}
	
	@Override
	public void onFailure(Throwable t, String strMsg) {
		if (!fragment.dataReady) {
			fragment.loadingView.setVisibility(View.GONE);
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
		if (fragment.activity != null) {
			if (!AppUtils.hasNetwork(false)) {
				ToastUtil.show(fragment.activity, R.string.base_net_error);
			} else {
				ToastUtil.show(fragment.activity, R.string.base_data_error);
			}
		}
	}
	
}
