package com.syrilin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jisu2345.R;
import com.syrilin.common.util.AppUtils;
import com.syrilin.module.game.GameFragment;
import com.syrilin.module.home.HomeFragment;
import com.syrilin.module.home.websitenav.DaohangSlidingLayout;
import com.syrilin.module.home.websitenav.NavOfSearch;
import com.syrilin.module.news.NewsMainFragment;
import com.syrilin.module.video.VideoFragment;
import com.syrilin.widget.CustomViewPagerInternal;
import com.syrilin.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen and launcher. A splash shows first; then four pages, home, news, video and
 * games, under a tab strip. The weather and search header is laid over the home page.
 * Extras: "splash" (default true) false skips the splash; "news" true opens the news page.
 */
public class DaoHangActivity extends BaseFragmentActivity implements NightModeListener {

	/** How long the splash stays, in ms. */
	private static final int SPLASH_DELAY = 1500;

	/** Null once the activity is destroyed, so a late SplashHideTask does nothing. */
	View ivSplash;

	CustomViewPagerInternal viewPager;

	PagerSlidingTabStrip tabStrip;

	/** The weather and search header of the home page, found by HomeFragment. */
	DaohangSlidingLayout slidingLayout;

	private View weatherView;

	private NavOfSearch navOfSearch;

	private HomeFragment homeFragment;

	private NewsMainFragment newsFragment;

	private VideoFragment videoFragment;

	private GameFragment gameFragment;

	private BackPressListener backListener;

	/** Opens the address in a tapped site's tags in the browser. */
	public View.OnClickListener websiteBtnClickListener = new WebsiteClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daohang);
		DaohangApplication.getApplication().setIsHomeOpen(true);
		ivSplash = findViewById(R.id.ivSplash);
		viewPager = (CustomViewPagerInternal) findViewById(R.id.viewpager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		slidingLayout = (DaohangSlidingLayout) findViewById(R.id.scroll_content);
		weatherView = findViewById(R.id.layout_nav_weather);
		navOfSearch = (NavOfSearch) findViewById(R.id.layout_nav_search);

		if (getIntent().getBooleanExtra("splash", true)) {
			ivSplash.setVisibility(View.VISIBLE);
			ivSplash.postDelayed(new SplashHideTask(this), SPLASH_DELAY);
		} else {
			ivSplash.setVisibility(View.GONE);
			initDaoHangView();
		}
		loadAdBlockRules(this);
		// The first start of each version offers the search shortcut on the launcher.
		AppUtils.createShortcutIfAbsent(this, AppUtils.isFirstOpenDefaultBrowser(this, null));
		AppUtils.markDefaultBrowserPromptShown(this, null);
	}

	/**
	 * Builds the search bar and the pages. All four pages are kept alive, so each is attached
	 * before it first becomes visible and can load then.
	 */
	void initDaoHangView() {
		navOfSearch.init(this, isNight);

		homeFragment = (HomeFragment) page(0, HomeFragment.newInstance());
		homeFragment.setNightModeState(isNight);
		newsFragment = (NewsMainFragment) page(1, NewsMainFragment.newInstance());
		newsFragment.setNightModeEnabled(isNight);
		videoFragment = (VideoFragment) page(2, VideoFragment.newInstance());
		videoFragment.setNightFlag(isNight);
		gameFragment = (GameFragment) page(3, GameFragment.newInstance());
		gameFragment.setNightFlag(isNight);
		List<Fragment> pages = new ArrayList<Fragment>();
		pages.add(homeFragment);
		pages.add(newsFragment);
		pages.add(videoFragment);
		pages.add(gameFragment);

		viewPager.setOffscreenPageLimit(pages.size() - 1);
		viewPager.setAdapter(new DaoHangPagerAdapter(getSupportFragmentManager(), pages,
				getResources().getStringArray(R.array.start_page_titles)));
		tabStrip.setViewPager(viewPager);
		HomePageChangeListener pageListener = new HomePageChangeListener(this);
		tabStrip.setOnPageChangeListener(pageListener);
		// After the splash, a pager restored from a rotation may already show another page.
		pageListener.onPageSelected(viewPager.getCurrentItem());
		setBarsNightMode(isNight);

		if (getIntent().getBooleanExtra("news", false)) {
			viewPager.post(new PagerSwitchTask(this));
		}
	}

	/** After a rotation the pager shows the pages it restored: the screen drives those. */
	private Fragment page(int position, Fragment created) {
		Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
		return restored != null ? restored : created;
	}

	/**
	 * On the first start of each version the bundled rule files are copied again before the rules
	 * are loaded.
	 */
	public static void loadAdBlockRules(Activity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String key = "first_copy_adblock_rules_code" + AppUtils.getVersionCode(activity);
		boolean copyRules = prefs.getBoolean(key, true);
		AppUtils.loadAdBlockRulesDelayed(activity, copyRules);
		if (copyRules) {
			prefs.edit().putBoolean(key, false).commit();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Before the pages exist initDaoHangView reads the extra itself.
		if (intent.getBooleanExtra("news", false) && viewPager.getAdapter() != null) {
			viewPager.post(new PagerSwitchTask(this));
		}
	}

	/**
	 * Pages that want the back key first set a listener here.
	 */
	public void setOnBackListener(BackPressListener listener) {
		backListener = listener;
	}

	/**
	 * The home page's views start activities through this activity (e.g. request 222 to add a
	 * site), so their results are passed on to the home page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (homeFragment != null) {
			homeFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void setNightMode(Boolean isNightMode) {
		isNight = isNightMode;
		// The search bar and the pages exist only once initDaoHangView has run.
		if (homeFragment == null) {
			return;
		}
		navOfSearch.setNightMode(isNightMode);
		setBarsNightMode(isNightMode);
		homeFragment.setNightMode(isNightMode);
		newsFragment.setNightMode(isNightMode);
		videoFragment.setNightMode(isNightMode);
		gameFragment.setNightMode(isNightMode);
	}

	private void setBarsNightMode(boolean night) {
		weatherView.setBackgroundColor(getResources().getColor(
				night ? R.color.start_weather_bg_night : R.color.start_weather_bg));
		tabStrip.setBackgroundColor(getResources().getColor(
				night ? R.color.start_tab_bg_night : R.color.start_tab_bg));
		tabStrip.setColors(getResources().getColorStateList(
				night ? R.color.start_tab_text_night : R.color.start_tab_text),
				getResources().getColor(night ? R.color.start_tab_indicator_night
						: R.color.start_tab_indicator));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ivSplash = null;
		DaohangApplication.getApplication().setIsHomeOpen(false);
	}
}
