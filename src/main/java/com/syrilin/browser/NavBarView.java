/*
 * Bottom navigation bar for a browser page built around a WebView. Its buttons handle back,
 * forward, stop or reload, home, menu and full-screen, and the page-load callbacks switch which
 * buttons show. Full-screen state is kept in two places, the "full_mode" preference and the
 * visibility of the activity's top frame. toggleFullScreen flips whatever the frame currently
 * shows, so each path flips the preference and the screen together. The context must be an
 * Activity, because the frames and the window are reached through a cast to Activity.
 */
package com.syrilin.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.syrilin.DaohangApplication;
import com.syrilin.NightModeListener;
import com.syrilin.common.util.AppUtils;
import com.syrilin.module.news.NewsActivity;
import com.syrilin.widget.WebPopupMenu;
import com.jisu2345.R;
import com.statistic2345.core.StatisticAgent;
import com.umeng.analytics.MobclickAgent;

/** 二级网页导航栏
 *
 */
public class NavBarView extends LinearLayout implements
		View.OnClickListener, NightModeListener {
	

	private ImageButton backButton;
	private ImageButton stopButton;
	private ImageButton homeButton;
	private ImageButton refreshButton;
	private ImageButton forwardButton;
	private ImageButton menuButton;
	private LinearLayout navBarLayout;
	
	public WebView webView;
	private Context context;
	/**
	 * When true, the forward button stays disabled and forward clicks are ignored, even if the
	 * WebView has forward history.
	 */
	public boolean forwardLocked = false;
	public WebPopupMenu menuPopup;
	
	private FrameLayout topFrame;
	private FrameLayout bottomFrame;
	/**
	 * Created lazily by initFullModeBottomBar. It holds the small bar with the back and
	 * full-screen buttons used in full mode.
	 */
	private FrameLayout fullModeBottomFrame;
	
	private final SharedPreferences prefs;
	
	public NavBarView(Context context, WebView view,
			WebPopupMenu menuPopup) {
		super(context);
		this.context = context;
		this.webView = view;
		this.menuPopup = menuPopup;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		initViews();
	}
	
	/**
	 * 初始化View
	 */
	private void initViews() {
		// The buttons come from the inflated layout, but the top and bottom frames are looked up
		// in the hosting activity.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_nav_bar, this);
		
		topFrame = (FrameLayout) ((Activity)context).findViewById(R.id.topview);
		bottomFrame = (FrameLayout) ((Activity)context).findViewById(R.id.bottomview);
		
		backButton = (ImageButton) view.findViewById(R.id.back);
		stopButton = (ImageButton) view.findViewById(R.id.stop);
		forwardButton = (ImageButton) findViewById(R.id.forward);
		menuButton = (ImageButton) view.findViewById(R.id.menu);
		homeButton = (ImageButton) view.findViewById(R.id.home);
		refreshButton = (ImageButton) view.findViewById(R.id.refresh);
		
		navBarLayout = (LinearLayout) view.findViewById(R.id.navBarLayout);

		backButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		
		// 菜单控制器关联菜单按钮
		menuPopup.setNavButton(menuButton);
		
		// A saved full-mode flag builds the full-mode bar and toggles the screen. The toggle hides
		// the frames only if the top frame is visible at this point.
		if(prefs.getBoolean("full_mode", false)){
			initFullModeBottomBar();
			toggleFullScreen();
		}
	}
	
	/** 
	 * 切换并保存全屏模式设置
	 * @param context
	 */
	public static void toggleFullModePref(Context context){
		// Flips the stored flag and writes it synchronously with commit.
		final SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
		if(prefs.getBoolean("full_mode", false)){
			prefs.edit().putBoolean("full_mode", false).commit();
		}else{
			prefs.edit().putBoolean("full_mode", true).commit();
		}
	}
	
	/** 
	 * 初始化全屏模式下的底部导航条
	 */
	private void initFullModeBottomBar() {
		// The null check makes repeated calls inflate and attach the full-mode bar only once.
		if(fullModeBottomFrame==null){
			fullModeBottomFrame = (FrameLayout) ((Activity)context).findViewById(R.id.bottomview2);
			View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_nav_bar2, null);
			fullModeBottomFrame.addView(view);
			view.findViewById(R.id.page_back).setOnClickListener(this);
			view.findViewById(R.id.page_full).setOnClickListener(this);
		}
	}
	
	/**
	 * Flips both the preference and the screen, which keeps them matched as long as they matched
	 * before the call.
	 */
	public void applyFullMode(Context context ){
		initFullModeBottomBar();
		toggleFullModePref(context);
		toggleFullScreen();
	}
	
	/** 切换全屏模式
	 * 
	 */
	@SuppressLint("NewApi")
	private void toggleFullScreen(){
		// The top frame's visibility picks the direction. If it is visible, the code sets
		// FLAG_FULLSCREEN and hides both frames; otherwise it clears the flag and shows them. The
		// system UI call is made only above SDK 10.
		if(topFrame.getVisibility()==View.VISIBLE){
			if(AppUtils.getSdkVersion()>10){
				((Activity)context).getWindow().getDecorView().setSystemUiVisibility(View.GONE);
			}
			final WindowManager.LayoutParams attrs = ((Activity)context).getWindow().getAttributes(); 
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
			((Activity)context).getWindow().setAttributes(attrs);
			topFrame.setVisibility(View.GONE);
			bottomFrame.setVisibility(View.GONE);
		}else{
			if(AppUtils.getSdkVersion()>10){
				((Activity)context).getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
			}
			((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			topFrame.setVisibility(View.VISIBLE);
			bottomFrame.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * While a page loads, the stop button shows and forward is hidden and disabled.
	 */
	public void onPageStarted(WebView view) {
		forwardButton.setEnabled(false);
		stopButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		forwardButton.setVisibility(View.GONE);
	}

	/**
	 * When loading ends, stop hides and forward is enabled only if the WebView can go forward and
	 * the lock is off.
	 */
	public void onPageFinished(WebView view) {
		backButton.setEnabled(true);
		forwardButton.setEnabled(webView.canGoForward() && !forwardLocked);

		stopButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		forwardButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 导航栏按钮点击监听事件
	 */
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		// Clicks are ignored when there is no WebView or context.
		if (webView == null || context == null)
			return;
		switch (v.getId()) {

		case R.id.home:// 回到首页
			StatisticAgent.onEvent(context,  "zhuye");
			webView.onPause();
			AppUtils.openMainAfterClearing(context);
			break;

		case R.id.back:// 二级页后退
		case R.id.page_back:
			// Both the bar's back button and the full-mode back button take this path.
			if (webView.canGoBack() ) {
				webView.goBack();
				// After going back, forward is locked if the shared error page view still has a
				// parent, and unlocked otherwise.
				if (com.syrilin.browser.ErrorPageView.getInstance(context).getParent() != null) {
					forwardLocked = true;
				} else {
					forwardLocked = false;
				}
			} else {
				// With no history left, the activity finishes. If the home screen is not open, a
				// NewsActivity reopens the news list and any other activity launches the main
				// screen.
				if (context != null) {
					webView.onPause();
					((Activity) context).finish();
					if (!DaohangApplication.getApplication().getIsHomeOpen()) {
						if (context instanceof NewsActivity) {
							AppUtils.openNewsAfterClearing(context);
						} else {
							AppUtils.launchMainActivity(context);
						}
					}
				}
				
			}
			StatisticAgent.onEvent(context, "houtui");
			break;
		case R.id.stop:// 停止&刷新图标
			// The button's tag picks the action. A missing tag, a non-Integer tag or 0 stops
			// loading; any other integer reloads.
			Object tag = v.getTag();
			int action = 0;
			if(tag!=null && tag instanceof Integer){
				action= ((Integer)tag).intValue();
			}
			if(action == 0){
				webView.stopLoading();
				StatisticAgent.onEvent(context, "stopload");
				break;
			}
			MobclickAgent.onEvent(context, "refreshNgB");
			// When the current URL is empty, the code loads BrowserActivity's intentData instead
			// of reloading, so this path needs a BrowserActivity context.
			if (TextUtils.isEmpty(webView.getUrl())) {
				webView.loadUrl(((BrowserActivity) context).intentData);
			} else {
				webView.reload();
			}
			break;
		case R.id.forward://前进按钮
			if (webView.canGoForward() && !forwardLocked) {
				MobclickAgent.onEvent(context, "forwardNgB");
				webView.goForward();
				StatisticAgent.onEvent(context, "qianjin");
			}
			break;
		case R.id.menu:// 二级页导航条上菜单键点击
			menuPopup.toggle();
			StatisticAgent.onEvent(context,  "caidan");
			break;
		case R.id.refresh:// 刷新
			// Without a network the handler returns early and nothing is reloaded.
			if (!AppUtils.hasNetwork(true)) {
				return;
			}
			if(webView!=null){
				webView.reload();
			}
			break;
		case R.id.page_full://全屏按钮
			// The full-mode bar must exist before entering full screen, and an open menu is hidden
			// first. Then the screen and the preference flip together.
			initFullModeBottomBar();
			if(menuPopup.isShowing()){
				menuPopup.hideImmediately();
			}
			toggleFullScreen();
			toggleFullModePref(context);
			StatisticAgent.onEvent(context, "quanping");			
			break;
		}
	}

	/**
	 * Lets callers set the lock. onPageFinished applies it to the button, and the forward click
	 * handler checks it.
	 */
	public void setForwardlock(boolean locked) {
		forwardLocked = locked;
	}


	@Override
	public void setNightMode(Boolean isNightMode) {
		if (navBarLayout != null) {
			if (isNightMode) {
				navBarLayout .setBackgroundResource(R.drawable.wbs_background_night_bg);// 导航条背景

			} else {
				navBarLayout .setBackgroundResource(R.drawable.bottom_bg);// 导航条背景
			}
		}
		if (backButton != null) {
			if (isNightMode) {
				backButton.setImageResource(R.drawable.navbar_back_night_selector);// 返回按钮背景
			} else {
				backButton.setImageResource(R.drawable.navbar_back_selector);
			}
		}

		if (stopButton != null) {
			if (isNightMode) {
				stopButton.setImageResource(R.drawable.navbar_stop_night_selector);// 停止刷新按钮背景

			} else {
				stopButton.setImageResource(R.drawable.navbar_stop_selector);
			}
		}

		if (forwardButton != null) {
			if (isNightMode) {
				forwardButton.setImageResource(R.drawable.navbar_forward_night_selector);// 向前按钮背景
			} else {
				forwardButton.setImageResource(R.drawable.navbar_forward_selector);
			}
		}

		if (menuButton != null) {
			if (isNightMode) {
				menuButton.setImageResource(R.drawable.navbar_menu_night_selector);// 菜单按钮背景
			} else {
				menuButton.setImageResource(R.drawable.navbar_menu_selector);
			}
		}

		if (homeButton != null) {
			if (isNightMode) {
				homeButton.setImageResource(R.drawable.navbar_home_night_selector);// 首页按钮背景
			} else {
				homeButton.setImageResource(R.drawable.navbar_home_selector);
			}
		}

		if (refreshButton != null) {
			if (isNightMode) {
				refreshButton.setImageResource(R.drawable.navbar_refresh_night_selector);// 刷新按钮背景
			} else {
				refreshButton.setImageResource(R.drawable.navbar_refresh_selector);
			}
		}
	}

}
