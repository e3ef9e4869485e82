/*
 * Shows the game tab: a header with banners and four link tabs above a paged list of games. The
 * first time the tab is visible with no category, setUserVisibleHint builds the header and footer,
 * shows a category cached in a private file if one exists, and requests page 1 through
 * GameListApi. GameCategoryCallback fills the list and re-caches it, GameScrollListener and
 * LoadMoreTask fetch later pages, and GameFragmentHandler reports the end. These helpers read and
 * write the fragment's package fields directly, above all games, adapter, page, nextPage and
 * canLoadMore, while setNightMode restyles whichever views exist so far.
 */
package com.syrilin.module.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrilin.BaseFragment;
import com.syrilin.common.util.UrlUtils;
import com.syrilin.common.http.HttpCallback;
import com.syrilin.module.game.model.Banner;
import com.syrilin.module.news.model.NewGame;
import com.syrilin.module.news.model.NewGameCategory;
import com.syrilin.widget.BannerGalleryView;
import com.jisu2345.R;
import com.statistic2345.core.StatisticAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏
 */
public class GameFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Ratio handed to the banner gallery with the local banners and, by GameCategoryCallback, with
	 * the server's banners.
	 */
	final float bannerRatio = 2.76f;
	/**
	 * Built in the constructor as a GameFragmentHandler; LoadMoreTask posts message 1 to it from a
	 * worker thread, and onDestroy drops any still pending.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler;
	/**
	 * Set in onActivityCreated; while it is null, setNightMode, the view setup and the toasts are
	 * skipped.
	 */
	Activity activity;
	private View rootView;

	/** 是否是夜间模式 */
	boolean nightMode;

	public int pageOffset = 0;
	/**
	 * Rows expected per page; GameScrollListener divides the row count by it to work out which
	 * page to request next.
	 */
	public int pageSize = 20;
	/**
	 * 1-based page number sent with each request. GameScrollListener recomputes it from the row
	 * count, LoadMoreTask sends it and then increments it, GameCategoryCallback reads it to choose
	 * between replacing and appending, and onDestroyView resets it.
	 */
	public int page = 1;
	/**
	 * Lets only one load-more run at a time: GameScrollListener clears it when it starts a load,
	 * and it is set again when a successful response removes the footer or a touch scroll at the
	 * end re-adds it.
	 */
	public boolean canLoadMore = true;

	/** 是否可以先加载下一页 */
	public int nextPage = -1;

	public BannerGalleryView bannerGallery;

	// banner
	List<Banner> banners;

	/**
	 * The callback and handler are made once per fragment, so every request it sends, including
	 * retries, reports to the same GameCategoryCallback.
	 */
	public GameFragment() {
		categoryRequest = new GameCategoryCallback(this,
				NewGameCategory.class);
		handler = new GameFragmentHandler(this);
	}

	/** 游戏列表的数据 */
	public List<NewGame> games = new ArrayList<NewGame>();
	/**
	 * Null until a list is shown; both setupListView and GameCategoryCallback build it only while
	 * it is null, and that null check is what makes a response the first one, so onDestroyView
	 * clears it.
	 */
	GameListAdapter adapter;

	View headerView;
	/**
	 * Inflated anew on each setup; it is the loading row that paging adds below the list and
	 * removes once a response or the end-of-list message arrives.
	 */
	View footerView;

	// 页尾回弹的loading
	LinearLayout footerLayout;
	TextView footerLoadingText;
	/**
	 * Last category from the cache or the server; null means the view still needs setting up in
	 * setUserVisibleHint, which is why onDestroyView clears it.
	 */
	NewGameCategory category;
	View loadingView;
	View emptyView;
	/**
	 * Static, so GameScrollListener and GameFragmentHandler reach it without a fragment reference;
	 * it holds the list of the view most recently set up.
	 */
	static ListView gameListView;
	LinearLayout categoryLayout,gameLayout;
	View headerLine;
	View titleLineOne,titleLineTwo,titleLineThree;

	LinearLayout tabOne, tabTwo, tabThree, tabFour;
	RelativeLayout backgroundLayout;

	TextView titleZuixin, titleRemen, titleJingdian, titleCategory,titleJingxuan;

	/** 数据是否已加载 */
	boolean dataLoaded = false;

	public static GameFragment newInstance() {
		return new GameFragment();

	}

	public static GameFragment instance;

	/**
	 * Only stores the flag; the views take it on the next setNightMode call, such as the one in
	 * onActivityCreated or at the end of setUserVisibleHint.
	 */
	public void setNightFlag(boolean nightMode) {
		this.nightMode = nightMode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.game_activity, null);
		loadingView = rootView.findViewById(R.id.loadingView);
		initEmptyView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.activity = this.getActivity();

		// Applies the flag stored by setNightFlag now that activity is known, since setNightMode
		// does nothing while activity is null.
		this.setNightMode(nightMode);
	}

	/**
	 * 初始化EmptyView
	 * 
	 * @param root
	 */
	private void initEmptyView(View root) {
		this.emptyView = root.findViewById(R.id.news_emptyview);
		this.emptyView.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending end-of-list message so the handler does not touch the list after the
		// fragment is destroyed.
		handler.removeMessages(1);
		if (bannerGallery != null) {
			bannerGallery.stopAutoScroll();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A null category makes the next visible hint rebuild the header, footer and list for the
		// new view.
		category=null;
		// The next view gets its own header and adapter, from page 1.
		adapter = null;
		page = 1;
		instance = null;
	}

	/** 分类数据的请求回调 */
	HttpCallback categoryRequest;

	// 保存游戏分类数据到本地缓存
	boolean saveCategory(NewGameCategory data) {
		// Returns false for null data and for any error while writing; true only after the whole
		// object was serialized to data.ser in the private gameData directory, replacing the
		// previous cache.
		if (data != null) {
			try {
				// With activity still null this throws, and the catch turns it into false.
				File db = activity.getDir("gameData", Context.MODE_PRIVATE);
				FileOutputStream fout = new FileOutputStream(db + "/data.ser");
				try {
					ObjectOutputStream oout = new ObjectOutputStream(fout);
					oout.writeObject(data);
					oout.close();
				} finally {
					// Closing the file stream in finally releases it even when writeObject throws.
					fout.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		else{
			return false;
		}
		return true;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void setNightMode(Boolean nightMode) {
		int textColor;
		// Until activity is set nothing changes, not even the stored flag; after that each view is
		// restyled only if it has already been found, so calls made before the header exists
		// change only the views found so far.
		if(activity!=null){
			this.nightMode = nightMode;

			if (titleZuixin!=null) {
				textColor = nightMode ? R.color.txt_zuixin : R.color.txt_black;
				titleZuixin.setTextColor(activity.getResources().getColor(textColor));
			}
	
			if(titleRemen!=null){
				textColor = nightMode ? R.color.txt_zuixin : R.color.txt_black;
				titleRemen.setTextColor(activity.getResources().getColor(textColor));
			}
	
			if (titleJingdian!=null) {
				textColor = nightMode ? R.color.txt_zuixin : R.color.txt_black;
				titleJingdian.setTextColor(activity.getResources().getColor(textColor));
			}
			
			if (titleCategory!=null) {
				textColor = nightMode ? R.color.txt_zuixin : R.color.txt_black;
				titleCategory.setTextColor(activity.getResources().getColor(textColor));
			}
			
			if (categoryLayout!=null) {
				int backgroudID = nightMode ? R.color.txt_backgroud : R.drawable.video_group_item_bg;// 夜间和白天模式中的背景颜色
				categoryLayout.setBackgroundResource(backgroudID);
			}
				
			if (tabOne!=null) {
				int backgroudID = nightMode ? R.drawable.website_item_nightbg : R.drawable.website_item_backgroud;// 夜间和白天模式中的背景颜色 
				tabOne.setBackgroundResource(backgroudID);
			}
	
			if (tabTwo!=null) {
				int backgroudID = nightMode ? R.drawable.website_item_nightbg :R.drawable.website_item_backgroud;// 夜间和白天模式中的背景颜色 
				tabTwo.setBackgroundResource(backgroudID);
			}
	
			if (tabThree!=null) {
				int backgroudID = nightMode ? R.drawable.website_item_nightbg : R.drawable.website_item_backgroud;// 夜间和白天模式中的背景颜色 
				tabThree.setBackgroundResource(backgroudID);
			}
	
			if (tabFour!=null) {
				int backgroudID = nightMode ? R.drawable.website_item_nightbg : R.drawable.website_item_backgroud;// 夜间和白天模式中的背景颜色 
				tabFour.setBackgroundResource(backgroudID);
			}
			
			if(gameLayout!=null){
				int bgRID = nightMode ? R.color.txt_backgroud : R.drawable.bottom_uncommom;
				gameLayout.setBackgroundResource(bgRID);
			}
			
			if(titleJingxuan!=null){
				int colorID = nightMode ? R.color.txt_zuixin : R.color.game_baitian_jingxuan;
				titleJingxuan.setTextColor(activity.getResources().getColor(colorID));
			}
			
			if(backgroundLayout!=null){
				int bgID = nightMode ? R.color.txt_one : R.color.game_baitian_zuiwai;
				backgroundLayout.setBackgroundResource(bgID);
			}
			if(headerLine!=null){
				headerLine.setVisibility(nightMode?View.VISIBLE:View.GONE);
			} 
			
			if(titleLineOne!=null){
				titleLineOne.setVisibility(nightMode?View.VISIBLE:View.GONE);
			}
			if(titleLineTwo!=null){
				titleLineTwo.setVisibility(nightMode?View.VISIBLE:View.GONE);
			}
			if(titleLineThree!=null){
				titleLineThree.setVisibility(nightMode?View.VISIBLE:View.GONE);
			}
			if (footerLayout!=null) {
				int backgroudID = nightMode ? R.color.txt_backgroud : R.color.txt_backgroud_baitian;// 夜间和白天模式中的背景颜色 
				footerLayout.setBackgroundColor(activity.getResources().getColor(backgroudID));
			}
			if(footerLoadingText!=null){
				int colorID = nightMode ? R.color.txt_zuixin : R.color.txt_black;
				footerLoadingText.setTextColor(activity.getResources().getColor(colorID));
			}
			// getView reads the adapter's flag for every row it binds, so notifying the adapter
			// restyles the rows on screen.
			if (adapter != null) {
				adapter.nightMode = nightMode;
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The pager's first hint can come before this view is attached; it is taken up here.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Setup runs only while the view is visible, activity is set and category is null, so it
		// happens once per view; other hints only toggle banner scrolling and night mode.
		if (this.isVisible() && isVisibleToUser) {
			if (category == null && activity != null) {
				headerView = LayoutInflater.from(activity).inflate(
						R.layout.game_header, null);
				footerView = LayoutInflater.from(activity).inflate(
						R.layout.footer, null);
				footerLayout = (LinearLayout)footerView.findViewById(R.id.game_footer);
				footerLoadingText = (TextView)footerView.findViewById(R.id.txt_footer_loading);
				bannerGallery = (BannerGalleryView) headerView
						.findViewById(R.id.framelayout_banner);
				gameListView = (ListView) getView().findViewById(
						R.id.game_listView);

				bannerGallery.setListView(gameListView);
				gameListView.setOnItemClickListener(this);	
				categoryLayout = (LinearLayout) headerView.findViewById(R.id.game_category);		
				gameLayout = (LinearLayout) headerView.findViewById(R.id.linear_game);
				backgroundLayout =(RelativeLayout)headerView.findViewById(R.id.relative_bg);
				headerLine = headerView.findViewById(R.id.game_header_line);
				titleLineOne = headerView.findViewById(R.id.game_title_lineone);
				titleLineTwo = headerView.findViewById(R.id.game_title_linetwo);
				titleLineThree = headerView.findViewById(R.id.game_title_linethree);
			
				tabOne = (LinearLayout) headerView.findViewById(R.id.one);
				tabTwo = (LinearLayout) headerView.findViewById(R.id.two);
				tabThree = (LinearLayout) headerView.findViewById(R.id.three);
				tabFour = (LinearLayout) headerView.findViewById(R.id.four);
				tabOne.setOnClickListener(this);
				tabTwo.setOnClickListener(this);
				tabThree.setOnClickListener(this);
				tabFour.setOnClickListener(this);
				titleZuixin = (TextView) headerView.findViewById(R.id.txt_zuixin);
				titleRemen = (TextView) headerView.findViewById(R.id.txt_remen);
				titleJingdian = (TextView) headerView.findViewById(R.id.txt_jingdian);	
				titleCategory = (TextView) headerView.findViewById(R.id.txt_category);	
				titleJingxuan = (TextView) headerView.findViewById(R.id.game_jingxuan);
			
				// Cached rows are shown at once and dataLoaded is set, so a later failure keeps
				// them instead of showing the empty view; the request below is sent either way,
				// and its page-1 response replaces the cached rows.
				category = loadCategory();
				if (category != null) {
					setupListView();
					dataLoaded = true;
				}

				//加载游戏列表数据
				GameListApi.loadGameList(categoryRequest, page);
			}
		}
		// Banner auto-scroll follows every visibility change, whether or not setup ran.
		if (bannerGallery != null) {
			if (isVisibleToUser) {
				bannerGallery.startAutoScroll();
			} else {
				bannerGallery.stopAutoScroll();
			}
		}
		setNightMode(nightMode);
	}

	/**
	 * Shows the cached category: fixed local banners on page 1, then, while no adapter exists, the
	 * same header, adapter and scroll listener wiring that GameCategoryCallback does for a first
	 * response, plus hiding the loading view.
	 */
	private void setupListView() {
		// 设置 banner
		if (page == 1) {
			List<Banner> banners = new ArrayList<Banner>();
			Banner banner = new Banner();
			banner.img = "http://img2.example/zhushouimg/img/topic/2015/0311/1552509027.jpg";
			banner.u = "http://apps.example/m/game/40262.html";
			
			Banner banner1 = new Banner();
			banner1.img = "http://img3.example/zhushouimg/img/topic/2015/0311/1556582408.jpg";
			banner1.u = "http://apps.example/m/game/131596.html";
			
			Banner banner2 = new Banner();
			banner2.img = "http://img1.example/zhushouimg/img/topic/2015/0316/1641131404.jpg";
			banner2.u = "http://apps.example/m/game/40262.html";
			
			banners.add(banner);
			banners.add(banner1);
			banners.add(banner2);
			if (banners != null) {
				bannerGallery.setLocalBanners(
						bannerRatio, banners, "zhushoubanner");
			}

		}
		if (adapter == null) {
			// The cached list becomes the shared games list, so later responses replace or append
			// to this same object.
			games = category.list;
			if (games != null) {
				if (activity != null) {
					adapter = new GameListAdapter(activity, games, nightMode);
				}

				if (adapter != null) {
					gameListView.addHeaderView(headerView);
					gameListView.setAdapter(adapter);
					gameListView.setOnScrollListener(new GameScrollListener(this));
					if (loadingView!=null) {
						loadingView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Reads back the object saveCategory wrote; any failure, including a missing file on first run
	 * or a null activity, is printed and gives null, which leaves the screen to the network
	 * response.
	 */
	private NewGameCategory loadCategory() {
		NewGameCategory data = null;
		try {
			File db = activity.getDir("gameData", Context.MODE_PRIVATE);
			FileInputStream fin = new FileInputStream(db + "/data.ser");
			try {
				ObjectInputStream oin = new ObjectInputStream(fin);
				data = (NewGameCategory) oin.readObject();
			} finally {
				fin.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header and footer rows give no game, so the empty url fails URLUtil.isValidUrl and the
		// tap is ignored; a game row opens its downUrl.
		NewGame game = (NewGame)parent.getItemAtPosition(position);
		String url = game!=null?game.downUrl:"";
		if(URLUtil.isValidUrl(url)){
			if (activity != null) {
				UrlUtils.openUrl(activity, url);
				StatisticAgent.onEvent(activity, "zhushoumban");
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the empty view retries the current page with the same callback, then falls
		// through to the switch, which matches only the four header tabs.
		if (v == emptyView) {
			GameListApi.loadGameList(categoryRequest, page);
		}
		switch (v.getId()) {
			// Each tab opens a fixed page and records its own statistics event, only once activity
			// is set.
			case R.id.one:
				if (activity != null) {
					UrlUtils.loadUrl(activity, "http://games.example/m/hot/new.htm");
					StatisticAgent.onEvent(activity, "tonglan1");
				}
				break;
			case R.id.two:
				if (activity != null) {
					UrlUtils.loadUrl(activity, "http://games.example/m/hot/wang.htm");
					StatisticAgent.onEvent(activity, "tonglan2");
				}
				break;
			case R.id.three:
				if (activity != null) {
					UrlUtils.loadUrl(activity, "http://games.example/m/hot/classic.htm");
					StatisticAgent.onEvent(activity, "tonglan3");
				}
				break;
			case R.id.four:
				if (activity != null) {
					UrlUtils.loadUrl(activity, "http://games.example/m/sort/");
					StatisticAgent.onEvent(activity, "tonglan4");
				}
				break;
			default:
				break;
		}

	}
}
