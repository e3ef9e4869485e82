/*
 * Builds the content of the bottom menu: a two-row grid of eight buttons that all share this
 * object as their click listener. onClick rejects repeat clicks within one second. An accepted
 * click posts a MenuItemClickTask and then a HidePopupTask, so the chosen action runs and the
 * popup closes. WebPopupMenu calls updateState before each show, which syncs the bookmark and
 * night-mode toggles. setNightMode swaps each button's icon, background and text color.
 */
package com.syrilin.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.syrilin.NightModeListener;
import com.syrilin.browser.BrowserActivity;
import com.syrilin.browser.bookmark.HistoryAndFavoriteActivity;
import com.syrilin.download.DownLoadPagerActivity;
import com.syrilin.syncbookmark.BookmarkDeleteHelper;
import com.jisu2345.R;

public class OftenMenuView implements View.OnClickListener,NightModeListener {

	/**
	 * Root of the inflated grid; WebPopupMenu adds it to its pager.
	 */
	View menuView;
	public TableRow rowOne;
	public TableRow rowTwo;
	public ToggleButton bookmarkToggle;
	public Button historyButton;
	public Button shareButton;
	public Button downloadButton;

	public Button settingButton;
	public ToggleButton nightModeToggle;
	public Button exitButton;
	public Button fullscreenButton;
	Context context;
	/**
	 * Owning popup, reached by the posted tasks to get the activity and to hide the menu.
	 */
	WebPopupMenu popupMenu;
	WebView webView;


	/**
	 * context is cast to Activity in openHistory and to BrowserActivity in MenuItemClickTask, so it
	 * must be the hosting BrowserActivity.
	 */
	public OftenMenuView(Context context,WebPopupMenu popupMenu,WebView webView){
		this.context = context;
		this.popupMenu = popupMenu;
		this.webView = webView;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		initViews();

	}
	
	private void initViews() {

		// Inflated with no parent, so the root's layout_ attributes take effect only once it is
		// added to the pager.
		menuView = LayoutInflater.from(context).inflate(R.layout.menu_often_layout,null);
		rowOne = (TableRow)menuView.findViewById(R.id.menutableRowOne);
		rowTwo = (TableRow)menuView.findViewById(R.id.menutableRowTwo);
		// Each button is looked up in its own row. The ToggleButton casts for menu_0 and menu_5
		// must match the layout, or the cast throws.
		bookmarkToggle = (ToggleButton)rowOne.findViewById(R.id.menu_0);
		historyButton = (Button)rowOne.findViewById(R.id.menu_1);
		shareButton = (Button)rowOne.findViewById(R.id.menu_2);
		downloadButton = (Button)rowOne.findViewById(R.id.menu_3);

		settingButton  = (Button)rowTwo.findViewById(R.id.menu_4);
		nightModeToggle = (ToggleButton)rowTwo.findViewById(R.id.menu_5);
		exitButton = (Button)rowTwo.findViewById(R.id.menu_6);
		fullscreenButton = (Button)rowTwo.findViewById(R.id.menu_7);
		

		bookmarkToggle.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		settingButton.setOnClickListener(this);
		nightModeToggle.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		fullscreenButton.setOnClickListener(this);

	}


	/**
	 * The cast needs an Activity context. Request code 1 sends the result to the host activity's
	 * onActivityResult.
	 */
	final void openHistory() {

		Intent intent = new Intent();

		intent.setClass(context, HistoryAndFavoriteActivity.class);
		intent.putExtra("view_type", 0);

		((Activity) context).startActivityForResult(intent, 1);
	}

	final void openDownloads() {

		Intent intent = new Intent(context, DownLoadPagerActivity.class);
		context.startActivity(intent);

	}
	/**
	 * Time of the last accepted click in milliseconds. Starting at 0 means the first click is
	 * always accepted.
	 */
	long lastClickTime = 0;

	/**
	 * A click counts as a repeat when it comes within 1000 ms of the last accepted click. Only
	 * accepted clicks move the timestamp. Example: accepted at 5000, then a click at 5400 gives
	 * 400 and is rejected, keeping 5000; a click at 6100 gives 1100 and is accepted, storing 6100.
	 * If the clock goes backwards, the difference is zero or less, so the click is accepted.
	 */
	public boolean isDoubleClick() {
		long time = System.currentTimeMillis() - lastClickTime;
		boolean isDoubleClick = false;

		if (0 < time && time < 1000) {
			isDoubleClick = true;
		} else {
			lastClickTime = System.currentTimeMillis();
		}
		return isDoubleClick;
	}
	/**
	 * The cast assumes the popup's activity is a BrowserActivity. If it has no web view, the
	 * bookmark toggle keeps its previous state.
	 */
	public void updateState() {

		BrowserActivity activity = (BrowserActivity) popupMenu.getActivity();
		if (activity.getWebView() != null) {
			String url = activity.getWebView().getUrl();
			// A null URL is looked up as an empty string instead.
			url = url == null ? "" : url;
			if (BookmarkDeleteHelper.isBookmarked(activity, url)) {

				bookmarkToggle.setChecked(true);
			} else {
				bookmarkToggle.setChecked(false);
			}
		}
		
		// Read from the default shared preferences; a missing key leaves night mode off.
		boolean current = prefs.getBoolean("reader_mode_night_53", false);
		nightModeToggle.setChecked(current);

	}
	
	private final SharedPreferences prefs;

	/**
	 * Rejected repeat clicks do nothing. For accepted clicks, a new Handler on the UI thread's
	 * looper posts both tasks with no delay. They run after onClick returns and in the order
	 * posted: the action, then the immediate hide.
	 */
	@Override
	public void onClick(View v) {

		Handler handler = null;
		if (!isDoubleClick()) {
			
			handler = new Handler();
			handler.postDelayed(new MenuItemClickTask(this, v), 0);
			handler.postDelayed(new HidePopupTask(this), 0);
		}
	}

	/**
	 * Each present button gets the night or day version of its icon, background and text color.
	 * All buttons share the same background and text color; only the icon differs.
	 */
	@Override
	public void setNightMode(Boolean isNightMode) {

		int defaultColorStatic = R.color.menu_text_color;
		int defaultBgStatic = R.drawable.menu_item_bg;
		
		if(bookmarkToggle!=null){
			
			// The icon is placed above the text at its intrinsic size.
			Drawable drawableTop =context.getResources().getDrawable(isNightMode ? R.drawable.menu_add_night_selector:R.drawable.menu_add_selector);
			bookmarkToggle.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
			
			int bg = isNightMode ? R.drawable.menu_item_night_bg:defaultBgStatic;
			bookmarkToggle.setBackgroundResource(bg);
		
			bookmarkToggle.setTextColor(context.getResources().getColorStateList(isNightMode ? R.color.menu_text_night_color: defaultColorStatic));
		}
		if(historyButton!=null){
			
			Drawable drawableTop  =context.getResources().getDrawable( isNightMode ? R.drawable.menu_collect_night_selector:R.drawable.menu_collect_selector);
			historyButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
			
			int bg = isNightMode ? R.drawable.menu_item_night_bg:defaultBgStatic;
			historyButton.setBackgroundResource(bg);
			
			
			historyButton.setTextColor(context.getResources().getColorStateList( isNightMode ? R.color.menu_text_night_color: defaultColorStatic));
		}
		if(shareButton!=null){
			
			
			Drawable drawableTop = context.getResources().getDrawable( isNightMode ? R.drawable.menu_share_night_selector:R.drawable.menu_share_selector);
			shareButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);

			int bg = isNightMode ? R.drawable.menu_item_night_bg:defaultBgStatic;
			shareButton.setBackgroundResource(bg);
			
			shareButton.setTextColor(context.getResources().getColorStateList( isNightMode ? R.color.menu_text_night_color: defaultColorStatic));
		}
		if(downloadButton!=null){
			
			Drawable drawableTop = context.getResources().getDrawable( isNightMode ? R.drawable.menu_download_night_selector:R.drawable.menu_download_selector);
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);

			int bg = isNightMode ? R.drawable.menu_item_night_bg:defaultBgStatic;
			downloadButton.setBackgroundResource(bg);
							

			downloadButton.setTextColor(context.getResources().getColorStateList( isNightMode ? R.color.menu_text_night_color: defaultColorStatic));
		}
		if(settingButton!=null){
			Drawable drawableTop= context.getResources().getDrawable( isNightMode ? R.drawable.menu_setting_night_selector:R.drawable.menu_setting_selector);
			settingButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);


			int bg = isNightMode ? R.drawable.menu_item_night_bg:defaultBgStatic;
			settingButton.setBackgroundResource(bg);
			
			settingButton.setTextColor(context.getResources().getColorStateList( isNightMode ? R.color.menu_text_night_color: defaultColorStatic));
		}
		if(nightModeToggle!=null){
			
			Drawable drawableTop = context.getResources().getDrawable( isNightMode ? R.drawable.menu_moon_night_selector:R.drawable.menu_night_selector);
			nightModeToggle.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);

			int bg = isNightMode ? R.drawable.menu_item_night_bg:defaultBgStatic;
			nightModeToggle.setBackgroundResource(bg);

			nightModeToggle.setTextColor(context.getResources().getColorStateList( isNightMode ? R.color.menu_text_night_color: defaultColorStatic));
		}
		if(fullscreenButton!=null){
			
			Drawable drawableTop = context.getResources().getDrawable( isNightMode ? R.drawable.menu_fullscreen_night_selector:R.drawable.menu_fullscreen_selector);
			fullscreenButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
			

			int bg = isNightMode ? R.drawable.menu_item_night_bg:defaultBgStatic;
			fullscreenButton.setBackgroundResource(bg);
			
			fullscreenButton.setTextColor(context.getResources().getColorStateList( isNightMode ? R.color.menu_text_night_color: defaultColorStatic));
		}
		if(exitButton!=null){
			
			Drawable drawableTop = context.getResources().getDrawable( isNightMode ? R.drawable.menu_exit_night_selector:R.drawable.menu_exit_selector);
			exitButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);

			int bg = isNightMode ? R.drawable.menu_item_night_bg:defaultBgStatic;
			exitButton.setBackgroundResource(bg);
			
			exitButton.setTextColor(context.getResources().getColorStateList( isNightMode ? R.color.menu_text_night_color: defaultColorStatic));
		
		}
		
		
		
	}

}
