/*
 * Ad-blocking settings screen. Two check boxes mirror the AdBlockPrefs flags for blocking and for
 * its notice, a text shows a stored count, and one row opens a clear dialog. Row taps toggle the
 * boxes, and onCheckedChanged writes the new state to AdBlockPrefs and logs a MobclickAgent event;
 * the notice options are visible only while blocking is on. onCreate sets the stored states before
 * attaching the listeners. Pause and resume are reported to both MobclickAgent and StatisticAgent.
 */
package com.syrilin.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrilin.BaseActivity;
import com.syrilin.common.util.AppUtils;
import com.syrilin.widget.CustomDialog;
import com.jisu2345.R;
import com.statistic2345.core.StatisticAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 广告屏蔽设置页面
 * 
 */
public class AdblockSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private CheckBox switchBox;
	private CheckBox toastBox;
	private RelativeLayout titleBar;
	private View nightModeView;
	TextView calculateText;

	/**
	 * The dialog is shown before its message, button text and colour are set.
	 */
	private void showClearDialog() {
		// The confirm action is handed to AdblockDialogClickListener together with this activity
		// and this dialog.
		final CustomDialog customDialog = new CustomDialog(this);
		customDialog.setNightMode(isNight);
		customDialog.show();
		customDialog.setTitleText(R.string.adb_clear_msg);
		customDialog.setConfirmText(getString(R.string.adb_clear_text));
		customDialog.setButtonColor(R.color.dialog_lite_green_btn_color);
		customDialog.setConfirmListener(new AdblockDialogClickListener(
				AdblockSettingActivity.this, customDialog));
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
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Identity checks against the two fields decide which preference is written; a change from
		// any other button is ignored.
		if (buttonView == switchBox) {
			if (isChecked) {
				// 打开广告屏蔽
				MobclickAgent.onEvent(this, "adblock_open");
			} else {
				// 关闭广告屏蔽
				MobclickAgent.onEvent(this, "adblock_close");
			}
			// The preference is written on every change, including each change made through a row
			// tap in onClick.
			AdBlockPrefs.setAdBlockEnabled(isChecked);
			// Keeps the notice options hidden while blocking is off, the same rule onCreate
			// applies to the stored state.
			findViewById(R.id.sub_switch_layout).setVisibility(
					isChecked ? View.VISIBLE : View.GONE);
		} else if (buttonView == toastBox) {
			AdBlockPrefs.setToastEnabled(isChecked);
			if (isChecked) {
				// 打开广告屏蔽提醒
				MobclickAgent.onEvent(this, "adblock_notify_open");
			} else {
				// 关闭广告屏蔽提醒
				MobclickAgent.onEvent(this, "adblock_notify_close");
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.adblock_switch:
				// Toggling through setChecked fires onCheckedChanged, which does the saving and
				// logging, so a tap on the row has the same effect as changing the box itself.
				if (switchBox.isChecked()) {
					switchBox.setChecked(false);
				} else {
					switchBox.setChecked(true);
				}
				break;
			case R.id.adblock_toast:
				if (toastBox.isChecked()) {
					toastBox.setChecked(false);
				} else {
					toastBox.setChecked(true);
				}
				break;
			// Clearing is not done here; the tap only opens the confirmation dialog.
			case R.id.adblock_calculate: {
				showClearDialog();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adb_setting_layout);

		((TextView) findViewById(R.id.abs_title)).setText("广告拦截设置");
		findViewById(R.id.adblock_calculate).setOnClickListener(this);
		findViewById(R.id.adblock_switch).setOnClickListener(this);
		findViewById(R.id.adblock_toast).setOnClickListener(this);
		switchBox = (CheckBox) findViewById(R.id.checkbox_switch);
		toastBox = (CheckBox) findViewById(R.id.toast_switch);
		calculateText = (TextView) findViewById(R.id.calculate_text);
		// 初始化开关状态
		switchBox.setChecked(AdBlockPrefs.isAdBlockEnabled());
		// Set here, because onCheckedChanged is not yet listening to the initial state.
		findViewById(R.id.sub_switch_layout).setVisibility(
				switchBox.isChecked() ? View.VISIBLE : View.GONE);
		toastBox.setChecked(AdBlockPrefs.isToastEnabled());
		// The listeners are attached after the initial setChecked calls, so showing the stored
		// state neither writes the preference back nor logs an open or close event.
		switchBox.setOnCheckedChangeListener(this);
		toastBox.setOnCheckedChangeListener(this);
		// Shows the count stored under the key all_calculate, followed by 条; the leading empty
		// string turns the number into text.
		calculateText.setText(""
				+ AdBlockPrefs.getCalculateCount("all_calculate")
				+ "条");
		// Back is handled by a separate BackClickListener rather than by this activity's onClick.
		findViewById(R.id.abs_back).setOnClickListener(
				new BackClickListener(this));

		// titleBar must be assigned before setNightMode, which skips the colour when it is null.
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		setNightMode(isNight);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatisticAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatisticAgent.onResume(this);
	}

	@Override
	public void setNightMode(Boolean nightMode) {
		isNight = nightMode;
		iniSetNightMode();
		if (titleBar != null)
			titleBar.setBackgroundColor(getResources().getColor(
					nightMode ? R.color.wbs_background_night_light
							: R.color.wbs_base_title_color));

	}

}
