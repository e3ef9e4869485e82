/*
 * Settings screen of the browser. onCreate makes this activity the click listener of every option
 * row and sets each checkbox and the font label from the default SharedPreferences; smart no-image
 * uses its own "nochartpattern" file. onClick dispatches by view id, flips a box and writes the
 * new value either to preferences or through BrowserSettings. The font-size dialog reuses the same
 * listener, so its buttons come back through onClick to setFontSize. Clearing data runs through
 * DialogWipeDataView, WipeConfirmListener and ClearDataTask, which calls back into
 * deleteFilesModifiedBefore. Update checks report to SettingUpdateListener.
 */
package com.syrilin.module.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrilin.BaseActivity;
import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.ToastUtil;
import com.syrilin.suggestfeedback.FeedBackActivity;
import com.jisu2345.R;
import com.statistic2345.core.StatisticAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

public class SettingActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Read by SettingUpdateListener, which dismisses it only when it is non-null.
     */
    CheckingProgressDialog updateProgressDialog = null;
    public static final int ROTE_SCREEN_DEFAULT = 0;
    public static final int ROTE_SCREEN_P = 1;
    public static final int ROTE_SCREEN_L = 2;
    private TextView fontSizeSummary;// 文本选项summary
    /**
     * The default SharedPreferences, assigned in onCreate and null before that.
     */
    public SharedPreferences sharedPreferences;
    // 自定义开关控件控件
    private CheckBox noChartPatternCheck;// 智能无图
    private CheckBox mostVisitedCheck;// 常访页选项
    private CheckBox inPrivateCheck;// 无痕模式选项
    private TextView adblockText;
    private CheckBox nightModeCheck;// 夜间模式选项
    /** 夜间模式覆盖 */
    private View nightModeOverlay;
    /**
     * Created on first use by showFontSizeDialog and reused afterwards.
     */
    Dialog fontSizeDialog;
    private RelativeLayout titleBar;
    private CheckBox pushMsgCheck;

    /**
     * Delete all files that were last modified before the given time, in the
     * given directory and all directories below it.
     * 
     * @param dir
     *            Directory at which to start deleting.
     * @param time
     *            time in ms
     * @return The number of files deleted.
     */
    final int deleteFilesModifiedBefore(File dir, long time) {
        // Recurses into a subdirectory before testing the directory itself. File.delete fails on a
        // non-empty folder, so emptying it first lets the folder be deleted too, and removed
        // folders add to the count. Example: an old file a next to folder s that holds old file b
        // counts b and s during the visit to s, plus a, for a total of 3.
        int ret = 0;
        if (dir == null || !dir.isDirectory()) {
            return ret;
        }
        // Any exception ends the walk at this level, and the count reached so far is returned.
        try {
            File[] files = dir.listFiles();
            for (File f : files) {
                if (f.isDirectory()) {
                    ret += deleteFilesModifiedBefore(f, time);
                }
                if (f.lastModified() < time) {
                    if (f.delete()) {
                        ret++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void showFontSizeDialog() {
        if (fontSizeDialog == null)
            fontSizeDialog = new Dialog(this, R.style.dialog);
        fontSizeDialog.setCanceledOnTouchOutside(true);
        fontSizeDialog.show();

        // The layout is set again on every opening, so each opening starts from freshly inflated
        // views before one marker is made visible.
        fontSizeDialog.setContentView(R.layout.dialog_set_font);
        // The size is stored as a string and a missing value counts as "2". A stored "0" marks the
        // same middle option as "2".
        int fontSize = Integer.parseInt(sharedPreferences.getString("FontSize",
                "2"));
        switch (fontSize) {
        case 0:
        case 2:
            fontSizeDialog.findViewById(R.id.sel_two).setVisibility(View.VISIBLE);
            break;
        case 1:
            fontSizeDialog.findViewById(R.id.sel_one).setVisibility(View.VISIBLE);
            break;
        case 3:
            fontSizeDialog.findViewById(R.id.sel_three).setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        // All four buttons route back to this activity's onClick.
        fontSizeDialog.findViewById(R.id.font_one).setOnClickListener(this);
        fontSizeDialog.findViewById(R.id.font_two).setOnClickListener(this);
        fontSizeDialog.findViewById(R.id.font_three).setOnClickListener(this);
        fontSizeDialog.findViewById(R.id.cancel).setOnClickListener(this);
    }

    private void setFontSize(int size) {
        // Saved as text because every reader of this key uses getString and parses the result.
        sharedPreferences.edit().putString("FontSize", size + "").commit();
        fontSizeDialog.dismiss();
        // Sizes 1, 2 and 3 map to the small, medium and large labels; any other size leaves the
        // label unchanged.
        switch (size) {
        case 1:
            fontSizeSummary.setText("小号");
            break;
        case 2:
            fontSizeSummary.setText("中号");
            break;
        case 3:
            fontSizeSummary.setText("大号");
            break;
        }
    }

    // 恢复默认设置
    private void restoreDefaults() {
        // Only the box is unchecked here. Night mode is turned off, and its flag cleared, near the
        // end of this method.
        nightModeCheck.setChecked(false);
        // Every option is reset so that its box matches the value written.
        fontSizeSummary.setText("中号");
        fontSizeSummary.setTag("2");
        sharedPreferences.edit().putString("FontSize", "2").commit();
        noChartPatternCheck.setChecked(false);
        getSharedPreferences("nochartpattern", MODE_PRIVATE).edit()
                .putBoolean("NoChartPatterns", false).commit();
        mostVisitedCheck.setChecked(true);
        sharedPreferences.edit().putBoolean("MostVisited", true).commit();

        pushMsgCheck.setChecked(true);//推送开关默认打开
        // Push is stored through BrowserSettings rather than by a direct preference write.
        BrowserSettings.getInstance().setPushMsg(true);

        inPrivateCheck.setChecked(false);
        sharedPreferences.edit().putBoolean("InPrivate", false).commit();
        // All four wipe options default to on.
        sharedPreferences.edit().putBoolean("WIPEWebViewCache", true).commit();
        sharedPreferences.edit().putBoolean("WIPECookies", true).commit();
        sharedPreferences.edit().putBoolean("WipeHistory", true).commit();
        sharedPreferences.edit().putBoolean("WipeSearch", true).commit();
        // Ad blocking is turned on, its extra option turned off and its counter cleared.
        AdBlockPrefs.setEnabled(true);
        adblockText.setText("已开启");
        AdBlockPrefs.setOptionEnabled(false);
        AdBlockPrefs.clearCount("all_calculate");
        AppUtils.applyNightMode(this, null, false);
        AppUtils.setReaderNightMode(this, false);
        ToastUtil.show(this, R.string.pref_restored);
    }

    // 清除浏览数据的Dialog
    private void showClearBrowsingDialog() {
        // 以自定义的dialog 自定义样式 WipeDataView
        final Dialog dialog = new Dialog(this, R.style.dialog);
        // A new dialog and view are built on each call. The done button starts ClearDataTask
        // through WipeConfirmListener; cancel only closes the dialog.
        final DialogWipeDataView view = new DialogWipeDataView(this);
        view.setTitle("清除浏览记录");
        view.setDoneButton("确定", new WipeConfirmListener(this, dialog));
        view.setCancelButton("取消", new WipeCancelListener(this, dialog));
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void UpdateVersion() {
        // Lets the check run on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        // SettingUpdateListener closes updateProgressDialog and reports the outcome.
        UmengUpdateAgent
                .setUpdateListener(new SettingUpdateListener(this));

    }

    // 初始化夜间模式
    public void iniSetNightMode() {
        // The overlay view is created once and reused for every later update, driven by the
        // inherited isNight field.
        if (nightModeOverlay == null) {
            nightModeOverlay = new View(this);
        }
        AppUtils.updateNightOverlay(this, isNight, nightModeOverlay);
    }

    @Override
    public void onClick(View v) {
        boolean newStatus;
        // Smart no-image lives in its own private preference file, not in the default one.
        SharedPreferences noChartPatternPrefs = getSharedPreferences(
                "nochartpattern", MODE_PRIVATE);
        switch (v.getId()) {
        case R.id.abs_back_setting:
            finish();
            break;
        case R.id.FontSize:
            showFontSizeDialog();
            break;
        case R.id.BlockAds:// 广告过滤
            Intent intent = new Intent();
            intent.setClass(this, AdblockSettingActivity.class);
            startActivity(intent);
            break;
        case R.id.NoChartPatterns:// 无图模式
            // Each toggle row flips its box first and then stores the box's new state.
            newStatus = !noChartPatternCheck.isChecked();
            noChartPatternCheck.setChecked(newStatus);
            boolean noChartPattern = noChartPatternCheck.isChecked();
            if (noChartPatternPrefs != null) {
                noChartPatternPrefs.edit()
                        .putBoolean("NoChartPatterns", noChartPattern)
                        .commit();
                if (noChartPattern) {
                    ToastUtil.show(this, "已开启智能无图");
                } else {
                    ToastUtil.show(this, "已关闭智能无图");
                }
            }
            break;
        case R.id.InPrivate:// 无痕模式
            newStatus = !inPrivateCheck.isChecked();
            inPrivateCheck.setChecked(newStatus);
            // The value is written only when the box and the stored value differ. For example,
            // stored false with the box turned to true saves true and shows the "on" toast.
            if (this.sharedPreferences.getBoolean("InPrivate", false) != inPrivateCheck
                    .isChecked()) {
                this.sharedPreferences.edit()
                        .putBoolean("InPrivate", inPrivateCheck.isChecked())
                        .commit();
                if (inPrivateCheck.isChecked()) {
                    ToastUtil.show(this, "已开启无痕模式");
                } else {
                    ToastUtil.show(this, "已关闭无痕模式");
                }
            }
            break;
        case R.id.WipeCache:// 清除浏览数据
            showClearBrowsingDialog();
            break;
        case R.id.Restoration:// 恢复默认设置
            restoreDefaults();
            break;
        case R.id.font_one:// 字号大小
            setFontSize(1);
            break;
        case R.id.font_two:
            setFontSize(2);
            break;
        case R.id.font_three:
            setFontSize(3);
            break;
        case R.id.cancel:
            if (fontSizeDialog != null) {
                fontSizeDialog.dismiss();
            }
            break;
        case R.id.nightmode:
            // Night mode switches both the browser and the reader night settings, then logs the
            // "cdnight" statistic event.
            nightModeCheck.setChecked(!nightModeCheck.isChecked());
            newStatus = nightModeCheck.isChecked();
            // 设置和切换夜间模式
            AppUtils.applyNightMode(this, null, newStatus);
            AppUtils.setReaderNightMode(this, newStatus);
            StatisticAgent.onEvent(this, "cdnight");
            break;

        case R.id.MostVisited:// 常访页面
            mostVisitedCheck.setChecked(!mostVisitedCheck.isChecked());
            // Most visited and push are both stored through BrowserSettings setters.
            BrowserSettings.getInstance().setMostVisited(mostVisitedCheck.isChecked());
            break;
        case R.id.PushMsg:// 推送
            pushMsgCheck.setChecked(!pushMsgCheck.isChecked());
            BrowserSettings.getInstance().setPushMsg(pushMsgCheck.isChecked());
            break;
        case R.id.CheckForUpdates:// 检查更新
            UpdateVersion();
            break;
        case R.id.Feedback:// 意见反馈
            startActivity(new Intent(this, FeedBackActivity.class));
            break;
        case R.id.About:// 关于
            Intent aboutIntent = new Intent();
            aboutIntent.setClass(this, AboutActivity.class);
            startActivity(aboutIntent);
            break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_main);
        // The night overlay is prepared right after the layout is set, before sharedPreferences is
        // assigned.
        iniSetNightMode();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        //注册各个控件的事件
        findViewById(R.id.abs_back_setting).setOnClickListener(this);
        findViewById(R.id.FontSize).setOnClickListener(this);
        findViewById(R.id.BlockAds).setOnClickListener(this);
        findViewById(R.id.NoChartPatterns).setOnClickListener(this);
        findViewById(R.id.MostVisited).setOnClickListener(this);
        findViewById(R.id.Restoration).setOnClickListener(this);
        findViewById(R.id.WipeCache).setOnClickListener(this);
        findViewById(R.id.InPrivate).setOnClickListener(this);
        findViewById(R.id.CheckForUpdates).setOnClickListener(this);
        findViewById(R.id.Feedback).setOnClickListener(this);
        findViewById(R.id.About).setOnClickListener(this);
        findViewById(R.id.nightmode).setOnClickListener(this);
        findViewById(R.id.PushMsg).setOnClickListener(this);
        //初始化文本选项
        String[] fontSizeEntries = getResources().getStringArray(
                R.array.entries_fontsize_list_preference);
        fontSizeSummary = (TextView) findViewById(R.id.summary_font);
        // Stored values 1 to 3 index the entry array from zero; for example, "2" picks entries[1].
        fontSizeSummary.setText(fontSizeEntries[Integer.parseInt(sharedPreferences
                .getString("FontSize", "2")) - 1]);
        //初始化夜间模式选项
        nightModeCheck = (CheckBox) findViewById(R.id.checkbox_nightmode);
        nightModeCheck.setChecked(sharedPreferences.getBoolean("reader_mode_night_53", false));
        //初始化智能无图选项
        noChartPatternCheck = (CheckBox) findViewById(R.id.checkbox_nochart);
        noChartPatternCheck.setChecked(this.getSharedPreferences("nochartpattern", MODE_PRIVATE).getBoolean("NoChartPatterns", false));
        //初始化常访页选项
        mostVisitedCheck = (CheckBox) findViewById(R.id.checkbox_mostvisited);
        // Defaults differ by option: most visited and push start on, the rest start off.
        mostVisitedCheck.setChecked(sharedPreferences.getBoolean(
                "MostVisited", true));
        //初始化无痕模式选项
        inPrivateCheck = (CheckBox) findViewById(R.id.checkbox_inprivate);
        inPrivateCheck
                .setChecked(sharedPreferences.getBoolean("InPrivate", false));
        //初始化推送选项
        pushMsgCheck = (CheckBox) findViewById(R.id.checkbox_pushmsg);
        pushMsgCheck
                .setChecked(sharedPreferences.getBoolean("PushMsg", true));
        //初始化广告过滤选项
        adblockText = (TextView) findViewById(R.id.adblock_text);

        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        // Called after titleBar is found, so the title colour is applied on first display.
        setNightMode(isNight);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the label shows changes made in AdblockSettingActivity
        // once the user returns.
        String enabled = AdBlockPrefs.isEnabled() ? "已开启" : "未开启";
        adblockText.setText(enabled);

    }

    @Override
    public void setNightMode(Boolean isNight) {
        this.isNight = isNight;
        iniSetNightMode();
        // titleBar is null if this runs before onCreate looks it up; in that case only the overlay
        // is updated.
        if (titleBar != null) {

            titleBar.setBackgroundColor(getResources()
                    .getColor(
                            isNight ? R.color.wbs_background_night_light
                                    : R.color.wbs_base_title_color));
        }
    }

}
