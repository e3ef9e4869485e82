/*
 * Shows the settings About screen, with its title, version name and a highlighted official
 * address, and starts an update check through UmengUpdateAgent both when the screen opens and when
 * it is tapped. onCreate runs UpdateVersionFirst with a simple listener, while the check-version
 * and update taps run UpdateVersion with a result listener. The check-version tap first needs a
 * network and shows a CheckingProgressDialog held in progressDialog. Both update paths also offer
 * to uninstall an older navigation app when AppUtils reports that it is installed. Night mode
 * tints the title bar and an overlay view.
 */
package com.syrilin.module.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrilin.BaseActivity;
import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.UrlUtils;
import com.syrilin.widget.CustomDialog;
import com.jisu2345.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

/**
 * 设置-关于
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Stays null until the check-version tap creates it.
	 */
	CheckingProgressDialog progressDialog = null;
	private TextView stockText;
	TextView updateText;
	static	UpdateResponse updateResponse;
	private RelativeLayout titleBar;
	private TextView versionText;
	private TextView officialAddressText;
	private String officialAddress;
	private View nightModeView;
	// 版本更新
	public void UpdateVersion() {
		// The update check is started first and its listener registered right after it; the
		// uninstall prompt below does not wait for the check.
		UmengUpdateAgent.update(this);  // 版本更新
		UmengUpdateAgent.setUpdateListener(new AboutUpdateResultListener(this)); // 监听版本更新
		// 检测旧版导航的卸载
		if (AppUtils.isDaohangInstalled(this)) {
			// All dialog settings are applied before show() here, whereas UpdateVersionFirst shows
			// the dialog first and sets its title afterwards.
			CustomDialog dialog = new CustomDialog(this);
			dialog.setNightMode(isNight);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setTitleText("检测到旧版Navsite网址导航，是否卸载？");
			dialog.setConfirmListener(new AboutDialogOkListener(AboutActivity.this,dialog));
			dialog.show();
		}
	}

	/**
	 * Used when the screen is created. It differs from UpdateVersion in using
	 * AboutUpdateSimpleListener for the update result and AboutDialogRetryListener for the
	 * uninstall confirmation.
	 */
	public void UpdateVersionFirst() {
		UmengUpdateAgent.update(this);  // 版本更新
		UmengUpdateAgent.setUpdateListener(new AboutUpdateSimpleListener(this)); // 监听版本更新
		if (AppUtils.isDaohangInstalled(this)) {
			// 检测旧版导航的卸载
			CustomDialog dialog = new CustomDialog(this);
			dialog.setNightMode(isNight);
			dialog.show();
			if (dialog != null) {
				dialog.setCanceledOnTouchOutside(true);
				dialog.setTitleText("检测到旧版Navsite网址导航，是否卸载？");
			}
			dialog.setConfirmListener(new AboutDialogRetryListener(AboutActivity.this,dialog));
		}
	}
	/**
	 * Keeps a single overlay view across calls and passes it, with the current isNight, to
	 * AppUtils.updateNightOverlay.
	 */
	public void iniSetNightMode() {
		if (nightModeView == null) {
			nightModeView = new View(this);
		}
		AppUtils.updateNightOverlay(this, isNight, nightModeView);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.check_version:

				// The progress dialog and the check start only when a network is reported; without
				// one, the tap does nothing.
				if (AppUtils.hasNetwork(true)) {
					progressDialog = CheckingProgressDialog.newInstance(this);
					progressDialog.show();
					UpdateVersion();
				}

				break;
			// The update text starts the check directly, with no network test and no progress
			// dialog.
			case R.id.txt_update:
				UpdateVersion();
				break;
			case R.id.abs_back:
				this.finish();
				break;
			// 官方地址
			case R.id.official_address:
				UrlUtils.openUrl(AboutActivity.this, "http://m.navsite.example/pages/down.html");
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		iniSetNightMode();
		((TextView)findViewById(R.id.abs_title)).setText("关于");
		findViewById(R.id.abs_back).setOnClickListener(this);
		findViewById(R.id.check_version).setOnClickListener(this);
		findViewById(R.id.official_address).setOnClickListener(this);
		stockText = (TextView) findViewById(R.id.txt_gupiao);
		updateText = (TextView) findViewById(R.id.txt_update);
		versionText = (TextView)findViewById(R.id.txt_version);
		updateText.setOnClickListener(this);
		officialAddressText = (TextView)findViewById(R.id.txt_official_address);

		// 网址部分高亮显示
		officialAddress = "官方网址 : http://m.navsite.example/pages/down.html";
		SpannableStringBuilder urlStyle = new SpannableStringBuilder(officialAddress);
		// The span runs from index 7 to the end, which is exactly the URL: the four-character
		// prefix 官方网址 plus " : " takes indices 0 to 6.
		urlStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#2DAAEB")), 7, officialAddress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		officialAddressText.setText(urlStyle);
		versionText.setText("版本信息 : v" + AppUtils.getVersionName(this));
		// Runs an update check every time this screen is created.
		UpdateVersionFirst();

		// titleBar is looked up only here, just before setNightMode, so the title bar colour is
		// applied on this call.
		titleBar = (RelativeLayout)findViewById(R.id.title_bar);
		setNightMode(isNight);
	}

	@Override
	public void setNightMode(Boolean nightMode) {
		// Unlike AdblockSettingActivity, this does not refresh the overlay view; here the overlay
		// is set up once in onCreate through iniSetNightMode.
		isNight = nightMode;
		if (titleBar != null)
			titleBar.setBackgroundColor(getResources().getColor(
					nightMode ? R.color.wbs_background_night_light
							: R.color.wbs_base_title_color));
	}
}
