/*
 * Shows one news category, taken from the "id" argument, in a pull-to-refresh list. requestNews
 * builds its request according to loadMode: 0 for the first load, 1 for a pull-down refresh, 2 for
 * loading more at the bottom. The listener classes set loadMode before calling it, and
 * NewsResponseCallback passes the body to handleNewsResponse, which reads the same loadMode. The
 * first-load response is cached in the "news" preferences under the category key and shown on
 * resume before the network answers. Loading starts from onResume, setUserVisibleHint or
 * loadIfVisible, and the last two build the views through initView when needed.
 */
package com.syrilin.module.news.child;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrilin.BaseFragment;
import com.syrilin.common.http.HttpClient;
import com.syrilin.common.http.HttpRequest;
import com.syrilin.common.util.ToastUtil;
import com.syrilin.module.news.model.NewsData;
import com.syrilin.module.news.model.NewsEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jisu2345.R;

import java.util.ArrayList;

/**
 * 新闻列表页面
 * 
 */
@SuppressLint("ValidFragment")
public class NewsMainFChild extends BaseFragment {
	private final String newsUrl = "http://news.example/app/get_app_news.php";// 新闻刷新的网址
																					// 地址
	Activity activity;
	private ArrayList<NewsData> newsList = new ArrayList<NewsData>();
	public NewsListAdapter adapter;// 数据适配器
	FrameLayout notifyView;
	private TextView notifyText;
	PullToRefreshListView pullRefreshList;// 下拉刷新控件
	ListView listView;
	RelativeLayout emptyView;
	TextView emptyText;
	ProgressBar loadingView;
	public boolean nightMode;// 是否启用夜间模式标志
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * A refresh that returns exactly this many items replaces the whole list instead of being
	 * placed ahead of it.
	 */
	private int pageSize = 20;// 每次获取数据个数
	private boolean initialized = false;// 是否初始化
	/**
	 * Shared with the listeners and the response callback; it must be set before requestNews
	 * because the response is interpreted by its value at arrival time.
	 */
	int loadMode = 0;// 加载模式( 0:首次进入 1:刷新 2:查看更多)
	/**
	 * Category id from the "id" argument; it is sent with every request and used as the cache key.
	 */
	int type;
	private View rootView;
	/**
	 * Added to the list only when the server reports more data, and removed at the start of every
	 * response so that it is never added twice.
	 */
	View footerView;// listView最后一行正在加载的布局
	private LinearLayout footerLayout;// 正在加载的布局内容
	private TextView footerText;// 正在加载的文字内容
	/**
	 * 最后刷新的时间
	 */
	long lastRefreshTime = -1;

	/**
	 * True when the server's next field was 1; LoadMoreListener loads more only while this is
	 * true.
	 */
	boolean hasMore = false;
	boolean loadingMore = false;// 加载更多的请求未返回
	/**
	 * Set in onResume when cached news was shown, so that the first load shows neither the spinner
	 * nor, when the request fails, the empty view over the cached list.
	 */
	boolean loadedFromCache = false;// 有缓存

	public NewsMainFChild() {
	}

	/**
	 * onAttach later overwrites this with the Activity the fragment is attached to.
	 */
	public NewsMainFChild(Activity activity) {
		this.activity = activity;
	}

	private void initView(View rootView) {
		loadMode = 0;

		notifyView = (FrameLayout) rootView.findViewById(R.id.notify_view);
		notifyText = (TextView) rootView.findViewById(R.id.notify_view_text);
		pullRefreshList = (PullToRefreshListView) rootView
				.findViewById(R.id.news_pulltorefreshlistview);

		listView = pullRefreshList.getRefreshableView();
		emptyView = (RelativeLayout) rootView
				.findViewById(R.id.news_emptyview);
		emptyText = (TextView) rootView
				.findViewById(R.id.news_emptyview_tv);
		emptyView.setOnClickListener(new RetryClickListener(this));
		loadingView = (ProgressBar) rootView
				.findViewById(R.id.news_loadingview);

		final View empty = View.inflate(activity, R.layout.news_emptyview, null);
		pullRefreshList.setEmptyView(empty);
		pullRefreshList.setAdapter(adapter);// 设置适配器
		pullRefreshList.setOnRefreshListener(refreshListener);
		pullRefreshList.setOnPullEventListener(pullEventListener);
		pullRefreshList.setOnLastItemVisibleListener(lastItemListener);
		pullRefreshList.setScrollingWhileRefreshingEnabled(false);
		pullRefreshList.setOnItemClickListener(new NewsItemClickListener(this));
		initialized = true;
	}

	/**
	 * 应用上次保存的缓存新闻
	 * 
	 * @param newsData
	 */
	private void applyCachedNews(String newsData) {
		// Only a parsed, non-empty list replaces the current items; an unparseable or empty cache
		// leaves the views as they are.
		if (newsData != null && !TextUtils.isEmpty(newsData)) {
			NewsEntity newsEntity = null;
			try {
				newsEntity = JSON.parseObject(newsData, NewsEntity.class);
			} catch (Exception e) {
				newsEntity = null;
			}
			if (newsEntity != null && newsEntity.getData() != null
					&& newsEntity.getData().size() != 0) {
				newsList.clear();
				newsList.addAll(newsEntity.getData());
				adapter.setItems(newsList);
				adapter.notifyDataSetChanged();// 更新 视图
				setViewsVisible(true, false, false);
			}
		}
	}

	/**
	 * 将下拉刷新列表、显示无网络的视图、有网络加载的显示
	 * 
	 * @param showListView
	 *            是否显示下拉刷新列表
	 * @param showEmptyView
	 *            是否显示空视图
	 * @param showLoadingView
	 *            是否显示加载视图
	 */
	private void setViewsVisible(boolean showListView, boolean showEmptyView, boolean showLoadingView) {
		if (showListView) {
			pullRefreshList.setVisibility(View.VISIBLE);
		} else {
			pullRefreshList.setVisibility(View.GONE);
		}
		if (showEmptyView) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		if (showLoadingView) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @Title: requestNews
	 * @Description: 请求新闻数据
	 * @return void
	 */
	final void requestNews() {
		HttpRequest httpRequest = new HttpRequest();
		// The first load sends only the category; the spinner replaces everything unless cached
		// news is already on screen.
		if (loadMode == 0) {
			httpRequest.put("type", type + "");
			if (!loadedFromCache) {
				setViewsVisible(false, false, true);
			}
		} else if (loadMode == 1) {
			// dir 0 with the first item's id is the refresh request, whose result goes to the top;
			// with an empty list no newsid is sent.
			httpRequest.put("dir", "0");
			if (!newsList.isEmpty()) {
				httpRequest.put("newsid", newsList.get(0).getId() + "");
			}
			httpRequest.put("type", type + "");
			setViewsVisible(true, false, false);
		} else if (loadMode == 2) {
			// dir 1 with the last item's id is the load-more request, whose result is appended at
			// the bottom.
			httpRequest.put("dir", "1");
			if (!newsList.isEmpty()) {
				httpRequest
						.put("newsid", newsList.get(newsList.size() - 1).getId() + "");
			}
			httpRequest.put("type", type + "");
			setViewsVisible(true, false, false);
		}
		// The callback reports back to this fragment; loadMode is read again when the response
		// arrives, not captured now.
		HttpClient.getInstance().request(newsUrl, httpRequest,
				new NewsResponseCallback(this, NewsEntity.class)); //响应的回调
	}

	/**
	 * 显示更新提示
	 */
	private void showUpdateTip(String text) {
		// Makes the banner visible and slides it down from above by its own height over 500 ms,
		// then posts the hide after 1000 ms on a Handler tied to the calling thread's looper.
		notifyText.setText(text);
		notifyView.setVisibility(View.VISIBLE);
		TranslateAnimation animation = new TranslateAnimation(
				0.0F, 0.0F, -notifyView.getHeight(), 0.0F);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(500L);
		this.notifyView.startAnimation(animation);
		new Handler().postDelayed(new HideNotifyRunnable(this), 1000L);
	}

	final void handleNewsResponse(String newsData) {
		// Removing the footer first keeps it from being added twice, since each successful branch
		// may add it again.
		listView.removeFooterView(footerView);
		// First load: a response with stat 1 and at least one item replaces the list; anything
		// else, including a null body or unparseable JSON, shows the tap-to-retry empty view.
		if (loadMode == 0) {
			if (newsData != null && !TextUtils.isEmpty(newsData)) {
				NewsEntity newsEntity = null;
				try {
					newsEntity = JSON.parseObject(newsData, NewsEntity.class);
				} catch (Exception e) {
					newsEntity = null;
				}
				if (newsEntity != null && newsEntity.getStat() == 1
						&& newsEntity.getData() != null
						&& newsEntity.getData().size() != 0) {
					setViewsVisible(true, false, false);
					newsList.clear();
					newsList.addAll(newsEntity.getData());
					adapter.setItems(newsList);
					adapter.notifyDataSetChanged();// 更新 视图
					// 还有更多的数据
					if (newsEntity.getNext() == 1) {
						hasMore = true;
						listView.addFooterView(footerView, null, false);// 添加布局
					} else {
						hasMore = false;
					}
					lastRefreshTime = System.currentTimeMillis();
				} else {
					emptyText.setText(R.string.nodata_clicktorefresh);
					setViewsVisible(false, true, false);
					hasMore = false;
				}
			} else {// 结果为空
				emptyText.setText(R.string.nodata_clicktorefresh);
				setViewsVisible(false, true, false);
				hasMore = false;
			}
		} else if (loadMode == 1) {// 刷新
			setViewsVisible(true, false, false);
			if (newsData != null && !TextUtils.isEmpty(newsData)) {
				NewsEntity newsEntity = null;
				try {
					newsEntity = JSON.parseObject(newsData, NewsEntity.class);
				} catch (Exception e) {
					newsEntity = null;
				}
				if (newsEntity != null && newsEntity.getStat() == 1
						&& newsEntity.getData() != null&& newsEntity.getData().size() != 0) {
					// A full page of pageSize (20) new items replaces the list; a smaller result,
					// say 5 items, is inserted at index 0 so the old items follow it.
					if (newsEntity.getData().size() == pageSize) {
						newsList.clear();
						newsList.addAll(newsEntity.getData());
						adapter.setItems(newsList);
						adapter.notifyDataSetChanged();// 更新 视图
					} else {
						newsList.addAll(0, newsEntity.getData());
						adapter.setItems(newsList);
						adapter.notifyDataSetChanged();// 更新 视图
					}
					if (newsEntity.getNext() == 1) {
						hasMore = true;
						listView.addFooterView(footerView, null, false);// 添加底部布局
					} else {
						hasMore = false;
					}
					lastRefreshTime = System.currentTimeMillis();
					// The banner text is the ss_pattern_update format filled with the number of
					// items received.
					showUpdateTip(String.format(getString(R.string.ss_pattern_update),newsEntity.getData().size()));
				} else {
					// With no new items the banner shows the isnewest text and load-more stays
					// enabled.
					showUpdateTip(getString(R.string.isnewest));
					hasMore = true;
				}
			} else {// 结果为空
				// A null or empty body only shows a network-error toast and leaves the list
				// unchanged.
				ToastUtil.show(activity, R.string.base_net_error);
				hasMore = true;
			}
		} else if (loadMode == 2) {// 加载更多
			setViewsVisible(true, false, false);
			if (newsData != null && !TextUtils.isEmpty(newsData)) {
				NewsEntity newsEntity = null;
				try {
					newsEntity = JSON.parseObject(newsData, NewsEntity.class);
				} catch (Exception e) {
					newsEntity = null;
				}
				if (newsEntity != null && newsEntity.getStat() == 1
						&& newsEntity.getData() != null
						&& newsEntity.getData().size() != 0) {
					newsList.addAll(newsEntity.getData());
					adapter.setItems(newsList);
					adapter.notifyDataSetChanged();// 更新
													// 视图
					if(newsEntity.getNext()==1){
						hasMore = true;
						listView.addFooterView(footerView, null, false);// 添加底部布局
					}
					lastRefreshTime = System.currentTimeMillis();
				} else {
					// An empty result stops further load-more and shows the isoldest banner.
					hasMore = false;
					showUpdateTip(getString(R.string.isoldest));
				}
			} else {
				ToastUtil.show(activity, R.string.base_net_error);
				hasMore = true;
			}
		}
	}

	/**
	 * 假如当前可见，则加载数据
	 */
	public void loadIfVisible() {
		// Follows the same rule as setUserVisibleHint: existing items are only redrawn, otherwise
		// a request goes out with the current loadMode.
		if (getUserVisibleHint() && rootView != null) {
			if (!initialized) {
				initView(rootView);
			}
			if (adapter != null && newsList != null && newsList.size() != 0) {
				adapter.notifyDataSetChanged();
			} else {
				requestNews();
			}
		}
	}

	public void setNightFlag(boolean nightFlag) {
		this.nightMode = nightFlag;
	}
	
	/**
	 * <注意>等操作Activity创建完成之后进行
	 * @param savedInstanceState
	 */
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (rootView != null) {
			initView(rootView);
		}
    }

	/**
	 * <注意>将显式传递的Activity重置
	 * @param activity
	 */
	@Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		type = bundle != null ? bundle.getInt("id", 0) : 0;
		
		// Built here so that it exists before initView attaches it; it uses the Activity from
		// onAttach.
		adapter = new NewsListAdapter(activity, nightMode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.news_child, null);
		//加载更多使用的底部
		footerView = inflater.inflate(R.layout.footer, null);
		footerLayout = (LinearLayout) footerView.findViewById(R.id.game_footer);
		footerText = (TextView) footerView.findViewById(R.id.txt_footer_loading);
		footerView.setVisibility(View.VISIBLE);
		footerView.setClickable(false);
		footerView.setEnabled(false);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a visible fragment loads; with no items yet, the cached JSON for this category is
		// applied first and a request follows either way.
		if (isVisible()) {
			if (adapter != null && newsList != null && newsList.size() != 0) {
				adapter.notifyDataSetChanged();// 更新视图
				
			}else{
				prefs = activity.getSharedPreferences("news", Context.MODE_PRIVATE);// 缓存
				String newsString = prefs.getString(type+"", "");
				if(!newsString.equals("")){
					applyCachedNews(newsString);
					loadedFromCache = true;
				}
				requestNews();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void setNightMode(Boolean nightMode) {
        this.nightMode = nightMode;
        // Until an Activity is available only the flag is kept, because the colors are read from
        // its resources.
        if (activity == null) {
			return;
		}
        if (adapter != null) {
            adapter.nightMode = nightMode;
            adapter.notifyDataSetChanged();
        }
        if (footerLayout != null) {
			footerLayout.setBackgroundColor(activity.getResources().getColor(nightMode?R.color.txt_backgroud:R.color.txt_backgroud_baitian));
		}
        if (footerText != null) {
        	footerText.setTextColor(activity.getResources().getColor(nightMode?R.color.txt_zuixin:R.color.txt_black));
		}
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible it is initialized if needed, and it sends a request
		// only when it has no items.
		if (isVisibleToUser && rootView != null) {
			if (!initialized) {
				initView(rootView);
			}
			if (adapter != null && newsList != null && newsList.size() != 0) {
				adapter.notifyDataSetChanged();
			} else {
				requestNews();
			}
		}
		// Runs on every visibility change, visible or not, so the footer and rows follow the
		// current mode.
		setNightMode(nightMode);
	}

	// =========================================================================================================================
	// 回调响应============================================================================================================================

	private PullToRefreshBase.OnPullEventListener<ListView> pullEventListener = new LastUpdateListener(this);
	/** 刷新更多 上拉加载更多 下拉刷新 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new RefreshListener(this);
	/** 底部加载更多回调 */
	private PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new LoadMoreListener(this);
}
