/*
 * Hosts the bookmark and history pages in a HisFavViewPager, linked to a TabHost through
 * TabsAdapter and marked by an underline indicator. Above the pages sit two manage bars.
 * TabsAdapter shows the one that matches the current tab, and each page fragment installs its own
 * click listener on its bar's buttons through the set…BtnsClickListener methods. The bookmark
 * bar's ViewSwitcher holds normal buttons as child 0 and manage buttons as child 1. Sync progress
 * is animated by a SyncProgressRunnable thread that posts values through progressHandler.
 */
package com.syrilin.browser.bookmark;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.syrilin.BaseFragmentActivity;
import com.syrilin.NightModeListener;
import com.syrilin.browser.history.BrowserHistoryPageFragment;
import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.ToastUtil;
import com.syrilin.widget.viewpagerindicator.UnderlinePageIndicator;
import com.jisu2345.R;

public class HistoryAndFavoriteActivity extends BaseFragmentActivity
        implements View.OnClickListener, BookmarkManagerHost, NightModeListener {

    private TabHost tabHost;
    private HisFavViewPager pager;
    private TabsAdapter tabsAdapter;
    private UnderlinePageIndicator indicator;
    /**
     * Shown or hidden by TabsAdapter.onTabChanged according to the tab. Both bars must be looked
     * up in initViews before the first tab is added.
     */
    View bookmarkManageBar;
    View historyManageBar;
    private Button historyManageButton;
    private Button historyBackButton;
    private Button historyDeleteButton;
    private Button historyDeleteAllButton;
    private Button historyOkButton;
    private Button bookmarkManageButton;
    private Button bookmarkSyncButton;
    private Button bookmarkBackButton;
    private Button bookmarkDeleteButton;
    private Button bookmarkOkButton;
    /**
     * Child 0 holds the normal bookmark buttons and child 1 the manage buttons; the page sets 1 on
     * entering manage mode and 0 on leaving it.
     */
    ViewSwitcher manageSwitcher;
    ProgressBar syncProgressBar;
    private LinearLayout tabLayout;
    private TabWidget tabWidget;
    private View nightModeView;

    /**
     * Built in onCreate on the UI thread, so the values it receives update syncProgressBar on that
     * thread.
     */
    ProgressHandler progressHandler;

    private View createTabIndicator(String title, final int position) {
        View view = View.inflate(this, R.layout.top_tab_indicator, null);
        final TextView textview = (TextView) view.findViewById(android.R.id.title);
        textview.setText(title);
        return view;
    }

    /**
     * Looks up the manage-bar views. The bookmark page and the history fragment attach listeners
     * to these buttons, so this must run before their views are created.
     */
    private void initViews() {
        this.bookmarkManageBar = this.findViewById(R.id.bookmark_manage_bar);
        this.syncProgressBar = (ProgressBar) this.findViewById(R.id.syncprogressbar);
        this.bookmarkManageButton = (Button) this.findViewById(R.id.bookmark_manage);
        this.manageSwitcher = (ViewSwitcher) this.findViewById(R.id.bookmark_manage_switch);
        this.bookmarkSyncButton = (Button) this.findViewById(R.id.bookmark_sync);
        this.bookmarkBackButton = (Button) this.findViewById(R.id.bookmark_back);
        this.bookmarkDeleteButton = (Button) this.findViewById(R.id.bookmark_delete);
        this.bookmarkOkButton = (Button) this.findViewById(R.id.bookmark_ok);
        // The sync button keeps its place in the layout but is not shown.
        this.bookmarkSyncButton.setVisibility(View.INVISIBLE);
        // Interim OK handler, replaced when the bookmark page registers its own listener on the
        // same button.
        this.bookmarkOkButton.setOnClickListener(new BookmarkOkClickListener(this));
        this.historyManageBar = this.findViewById(R.id.history_manage_bar);
        this.historyManageButton = (Button) this.findViewById(R.id.history_manage);
        this.historyBackButton = (Button) this.findViewById(R.id.history_back);
        this.historyDeleteButton = (Button) this.findViewById(R.id.history_delete);
        this.historyDeleteAllButton = (Button) this.findViewById(R.id.history_delete_all);
        this.historyOkButton = (Button) this.findViewById(R.id.history_ok);
    }

    /**
     * Called by the bookmark page with 1 on entering manage mode and 0 on leaving it.
     */
    public void bookmarkManageButtonClick(int displayChild) {
        this.manageSwitcher.setDisplayedChild(displayChild);
    }

    /**
     * Same effect as bookmarkManageButtonClick.
     */
    public void bookmarkManageSwitchShowNext(int displayChild) {
        this.manageSwitcher.setDisplayedChild(displayChild);
    }

    /**
     * Creates the overlay view only once, so later calls update the same view; isNight is held by
     * BaseFragmentActivity.
     */
    public void iniSetNightMode() {
        if (this.nightModeView == null) {
            this.nightModeView = new View(this);
        }

        AppUtils.updateNightOverlay(this, Boolean.valueOf(this.isNight), this.nightModeView);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 2345: when the result is OK and the returned action is the literal string
            // "null", a toast is shown. Every result, matched or not, still goes to super.
            case 2345:
                if (resultCode == RESULT_OK && data.getAction().equals("null")) {
                    ToastUtil.show(this, "未登录,不能同步");
                }
            default:
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onBookmarkSelected(Cursor cursor, boolean isTop) {
        return false;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.abs_back:
                this.finish();
                break;
            default:
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.history_favorite_layout);
        this.iniSetNightMode();
        // Runs before any tab is added: adding the first tab fires TabsAdapter.onTabChanged, which
        // toggles the manage bars found here.
        this.initViews();
        this.tabHost = (TabHost) this.findViewById(R.id.tabhost);
        this.tabLayout = (LinearLayout) this.findViewById(R.id.tab_layout);
        this.tabWidget = (TabWidget) this.findViewById(android.R.id.tabs);
        // A TabHost used outside a TabActivity needs setup() before tabs can be added.
        this.tabHost.setup();
        this.pager = (HisFavViewPager) this.findViewById(R.id.pager);
        this.tabsAdapter = new TabsAdapter(this, this, this.tabHost, this.pager);
        // Tab order fixes the indexes used below: 0 is the bookmark page and 1 the history page.
        this.tabsAdapter.addTab(this.tabHost.newTabSpec("BOOKMARK").setIndicator(this.createTabIndicator("收藏", 0)), BrowserBookmarksPageSimple.class, null);
        this.tabsAdapter.addTab(this.tabHost.newTabSpec("HISTORY").setIndicator(this.createTabIndicator("历史", 1)), BrowserHistoryPageFragment.class, null);
        this.indicator = (UnderlinePageIndicator) this.findViewById(R.id.indicator_history);
        this.indicator.setViewPager(this.pager, this.tabHost);
        this.indicator.setFades(false);
        // Restores the tab tag saved under "tab" by onSaveInstanceState.
        if (savedInstanceState != null) {
            this.tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

        this.progressHandler = new ProgressHandler(this.syncProgressBar);
        Intent intent = this.getIntent();
        // Runs after the restore above, so the intent decides the final tab. A view_type of 0, or
        // no extra at all, selects bookmarks; any other value selects history, so 5 ends on tab 1.
        int type = intent.getIntExtra("view_type", 0);
        this.tabHost.setCurrentTab(type);
        switch (type) {
            case 0:
                this.tabHost.setCurrentTab(0);
                break;
            default:
                this.tabHost.setCurrentTab(1);
        }

        // Applies the tab bar colour now that tabLayout is known.
        this.setNightMode(this.isNight);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The back key first leaves history or bookmark manage mode before closing the screen
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (this.findViewById(R.id.history_manager_bar).getVisibility() == View.VISIBLE) {
                // performClick runs the listener the history fragment registered, so this leaves
                // manage mode through the same steps as tapping OK.
                this.findViewById(R.id.history_ok).performClick();
            } else if (this.manageSwitcher.getCurrentView().findViewById(R.id.bookmark_ok) != null) {
                this.findViewById(R.id.bookmark_ok).performClick();
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public boolean onOpenInNewWindow(String... urls) {
        return false;
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current tab tag, which onCreate reads back under the same key.
        outState.putString("tab", this.tabHost.getCurrentTabTag());
    }

    /**
     * One listener serves all five bookmark buttons and tells them apart by view id. Each button
     * is null-checked, so a call before initViews skips it. A later call replaces earlier
     * listeners, including the OK listener set in initViews.
     */
    public void setBookmarkManagerBtnsClickListener(View.OnClickListener listener) {
        if (this.bookmarkManageButton != null) {
            this.bookmarkManageButton.setOnClickListener(listener);
        }

        if (this.bookmarkSyncButton != null) {
            this.bookmarkSyncButton.setOnClickListener(listener);
        }

        if (this.bookmarkBackButton != null) {
            this.bookmarkBackButton.setOnClickListener(listener);
        }

        if (this.bookmarkDeleteButton != null) {
            this.bookmarkDeleteButton.setOnClickListener(listener);
        }

        if (this.bookmarkOkButton != null) {
            this.bookmarkOkButton.setOnClickListener(listener);
        }

    }

    /**
     * Unlike the bookmark variant this has no null checks, so initViews must have run first.
     */
    public void setHistoryManagerBtnsClickListener(View.OnClickListener listener) {
        this.historyManageButton.setOnClickListener(listener);
        this.historyBackButton.setOnClickListener(listener);
        this.historyDeleteButton.setOnClickListener(listener);
        this.historyDeleteAllButton.setOnClickListener(listener);
        this.historyOkButton.setOnClickListener(listener);
    }

    /**
     * Stores the mode and recolours the tab bar; before onCreate finds tabLayout, only the flag
     * changes.
     */
    public void setNightMode(Boolean isNight) {
        this.isNight = isNight;
        if (this.tabLayout != null) {
            this.tabLayout.setBackgroundColor(this.getResources().getColor(isNight.booleanValue() ? R.color.wbs_background_night_light : R.color.wbs_base_title_color));
        }

    }

    /**
     * With true it disables the sync button, shows the bar from 0 and starts a thread that creeps
     * it toward 95. With false it hides the bar, which ends that thread's loop, and sets the bar
     * to 100.
     */
    public void syncButtonStatusChange(boolean isSync) {
        if (isSync) {
            this.bookmarkSyncButton.setText("同步中");
            this.bookmarkSyncButton.setTextSize(16.0F);
            this.bookmarkSyncButton.setEnabled(false);
            this.syncProgressBar.setVisibility(View.VISIBLE);
            this.syncProgressBar.setProgress(0);
            (new Thread(new SyncProgressRunnable(this))).start();
        } else {
            this.bookmarkSyncButton.setText("同步");
            this.bookmarkSyncButton.setTextSize(18.0F);
            this.bookmarkSyncButton.setEnabled(true);
            this.syncProgressBar.setVisibility(View.GONE);
            this.syncProgressBar.setProgress(100);
        }

    }
}
