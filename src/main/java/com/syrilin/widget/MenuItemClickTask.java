/*
 * Runs the action for one clicked menu button, chosen by the button's view id.
 * OftenMenuView.onClick posts it together with a HidePopupTask, so the action runs first and the
 * popup closes right after. The actions are: add or remove a bookmark, open history, share, open
 * downloads, open settings, switch night mode, refresh fullscreen and exit. Most of them also
 * record a statistic event. Several cases cast the menu's context to BrowserActivity or Activity,
 * so the menu must be hosted by a BrowserActivity.
 */
package com.syrilin.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.syrilin.browser.BrowserActivity;
import com.syrilin.browser.LongClickController;
import com.syrilin.common.util.ActivityStack;
import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.ShareUtils;
import com.syrilin.common.util.ToastUtil;
import com.syrilin.module.setting.SettingActivity;
import com.syrilin.syncbookmark.BookmarkDeleteHelper;
import com.jisu2345.R;
import com.statistic2345.core.StatisticAgent;

class MenuItemClickTask
  implements Runnable
{
  MenuItemClickTask(OftenMenuView menu, View view) {
	this.menu = menu;
    this.view = view;
  }

  private final View view;
  final OftenMenuView menu;
  public void run() { int id = this.view.getId();
    switch (id) {
    case R.id.menu_0:
      // A missing popup or activity skips the whole bookmark case, including its statistic event.
      if ((this.menu.popupMenu == null) || (this.menu.popupMenu.getActivity() == null)) break;

      BrowserActivity activity = (BrowserActivity)this.menu.popupMenu.getActivity();

      // A ToggleButton flips its checked state before its click listener runs. So checked here
      // means the user has just turned the bookmark on.
      if (this.menu.bookmarkToggle.isChecked()) {
        // Adding needs both the title bar, for the title, and the web view, for the URL. If either
        // is null, nothing is added and no toast is shown.
        if ((activity.getTitleBar() != null) && (activity.getWebView() != null)) {
          BookmarkDeleteHelper.addBookmark(activity, activity.getWebView().getUrl(), activity.getTitleBar().getTitle());

          ToastUtil.showToast(this.menu.context, "已经添加收藏");
        }
      } else if (activity.getWebView() != null) {
        BookmarkDeleteHelper.removeBookmark(activity, activity.getWebView().getUrl());

        ToastUtil.showToast(this.menu.context, "已经取消收藏");
      }

      // This event is recorded even when the add or remove was skipped because a view was missing.
      StatisticAgent.onEvent(this.menu.context, "cdsave");
      break;
    case R.id.menu_1:
      this.menu.openHistory();
      StatisticAgent.onEvent(this.menu.context, "cdhis");
      break;
    case R.id.menu_2:
      // Shares the title and URL of the host activity's web view, if it has one.
      if (((BrowserActivity)this.menu.context).getWebView() != null)
        ShareUtils.shareText((BrowserActivity)this.menu.context, ((BrowserActivity)this.menu.context).getWebView().getTitle(), ((BrowserActivity)this.menu.context).getWebView().getUrl());
      StatisticAgent.onEvent(this.menu.context, "cdshare");
      break;
    case R.id.menu_3:
      this.menu.openDownloads();
      StatisticAgent.onEvent(this.menu.context, "cddown");
      break;
    case R.id.menu_4:
      Intent settingIntent = new Intent(this.menu.context, SettingActivity.class);
      this.menu.context.startActivity(settingIntent);
      break;
    case R.id.menu_5:
      // The toggle's new checked state is passed to both night-mode calls, so the app follows what
      // the user just chose.
      boolean isChecked = ((ToggleButton)this.view).isChecked();
      AppUtils.applyNightMode((Activity)this.menu.context, null, isChecked);

      AppUtils.setReaderNightMode(this.menu.context, isChecked);

      StatisticAgent.onEvent(this.menu.context, "cdnight");
      break;
    case R.id.menu_7:
      LongClickController.getInstance().refresh();

      StatisticAgent.onEvent(this.menu.context, "quanping");
      break;
    case R.id.menu_6:
      // Exit records no statistic event, and neither does settings.
      ActivityStack.getInstance().finishActivities(null);
      break;
    default:
      break;
    }
  }
}
