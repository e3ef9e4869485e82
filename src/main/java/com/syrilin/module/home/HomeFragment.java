/*
 * Builds the home screen's navigation sections from a NavBean, first from the local cache and then
 * from a network refresh. onActivityCreated shows a loading view, reads the saved expand states
 * and posts InitLoadRunnable, which starts NavDataThread with type 0. That thread fills navBean
 * and signals NavMessageHandler, which calls applyNavBean on the main thread. Type 0 lays out
 * recommended sites, most-visited sites and head news, then posts NavBeanApplier for the other
 * sections, and NavBeanApplier ends by calling loadNavFromNetwork. The network reply comes back as
 * type 1 and rebinds only the sections whose new data is non-null.
 */
package com.syrilin.module.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.BaseFragment;
import com.syrilin.DaoHangActivity;
import com.syrilin.DaohangApplication;
import com.syrilin.common.util.AppUtils;
import com.syrilin.module.home.model.NavBean;
import com.syrilin.module.home.model.NavSite;
import com.syrilin.module.home.websitenav.DaohangSlidingLayout;
import com.syrilin.module.home.websitenav.HomeScrollView;
import com.syrilin.module.home.websitenav.NavCache;
import com.syrilin.module.home.websitenav.NavOfCommonTools;
import com.syrilin.module.home.websitenav.NavOfFunTime;
import com.syrilin.module.home.websitenav.NavOfHeadNews;
import com.syrilin.module.home.websitenav.NavOfMostVisitView;
import com.syrilin.module.home.websitenav.NavOfRecommendSites;
import com.syrilin.module.home.websitenav.NavOfSitesCollection;
import com.syrilin.module.home.websitenav.NavTitleView;
import com.syrilin.module.home.websitenav.WebNavUtil;
import com.syrilin.syncbookmark.BookmarkSync;
import com.jisu2345.R;

import java.util.List;

public class HomeFragment extends BaseFragment {


    /**
     * Static handle on the live fragment, set in onActivityCreated and reset to null in
     * onDestroyView.
     */
    public static HomeFragment instance = null;

    private View rootView;
    /**
     * Public because NavTitleClickListener and NavBeanApplier use it: NavExpandRunnable and the
     * applier are both posted on it so they run on the main thread.
     */
    public HomeScrollView scrollView;
    /**
     * Root frame that holds the loading view and every section view; applyNavBean and
     * NavBeanApplier look up all sections inside it by id.
     */
    protected FrameLayout mainFrame;
    protected DaoHangActivity activity;

    /**
     * Bean last produced by NavDataThread, either the cache on type 0 or the merged cachedBean on
     * type 1. It is written on that worker thread and read on the main thread after the handler
     * message.
     */
    protected NavBean navBean;
    /**
     * Title rows and section views are assigned lazily by the type 0 path, NavBeanApplier or a
     * type 1 refresh, so each stays null until then; setNightMode checks every one for that
     * reason.
     */
    protected NavTitleView sitesTag;
    protected NavTitleView mostVisitTag;
    protected NavTitleView headNewsTag;
    protected NavTitleView toolsTag;
    protected NavTitleView novelFunTag;
    protected NavOfSitesCollection sitesCollection;
    protected NavOfHeadNews headNews;
    protected NavOfFunTime funTime;
    protected NavOfCommonTools commonTools;
    protected NavOfRecommendSites recommendSites;
    protected LinearLayout footView;
    protected TextView footLogo;
    /**
     * Current night-mode flag passed into every bind call; setNightModeState only records it,
     * while setNightMode also recolors existing views.
     */
    protected boolean nightMode;

	/*
     * 各标签的展开状态，1 为展开
	 */
    protected int[] expandStates;

    /**
     * Spinner added centered over mainFrame in onActivityCreated and removed when the first cached
     * bean is applied.
     */
    private View loadingView;

    /**
     * Created on the main thread in onActivityCreated, so the messages NavDataThread sends to it
     * run applyNavBean there.
     */
    NavMessageHandler handler;
    /**
     * Base bean for network merges: NavMessageHandler sets it from navBean on message 0, and
     * NavDataThread loads it from the cache if it is still null when a reply arrives.
     */
    NavBean cachedBean;
    /**
     * Looked up in the activity rather than in this fragment's view, then handed to
     * scrollView.setView.
     */
    private DaohangSlidingLayout slidingLayout;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Requires the host to be a DaoHangActivity whose layout holds R.id.scroll_content, since both
     * are cast straight from the lookups.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instance = this;
        // Reset here so that a recreated view receives messages again; NavDataThread checks this
        // flag before each send.
        destroyed = false;
        rootView = getView();

        activity = (DaoHangActivity) getActivity();
        // NavBeanApplier later calls AppUtils.setFirstOpenDefaultDaohang(activity, false) once the
        // first layout is built.
        firstOpen = AppUtils.isFirstOpenDaohang(activity, PreferenceManager.getDefaultSharedPreferences(activity));

        handler = new NavMessageHandler(this);
        mainFrame = (FrameLayout) rootView.findViewById(R.id.mainFrame);
        scrollView = (HomeScrollView) mainFrame.findViewById(R.id.scrollView);
        slidingLayout = (DaohangSlidingLayout) getActivity().findViewById(R.id.scroll_content);
        scrollView.setView(slidingLayout);
        footView = (LinearLayout) mainFrame.findViewById(R.id.layout_footview);
        footLogo = (TextView) mainFrame.findViewById(R.id.nav_foot_logo);

        // 显示加载动画
        loadingView = LayoutInflater.from(activity).inflate(R.layout.webview_loading, null);
        // Wrap-content size with center gravity keeps the spinner in the middle of mainFrame until
        // applyNavBean type 0 removes it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mainFrame.addView(loadingView, layoutParams);

        // 读取标签状态
        expandStates = NavCache.getOpenTags(activity);

        // 初始化加载网址导航数据
        rootView.postDelayed(new InitLoadRunnable(this), 50);
    }

    /**
     * Request code 222 refreshes the most-visited section. loadMostVisitSites returns null when
     * the option is off or the list is empty, and in that case the section keeps its old content.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222) {
            List<NavSite> mostVisitSites = loadMostVisitSites();
            if (mostVisitSites != null) {
                mostVisit.bindSites(this, activity, mostVisitSites, nightMode, mostVisitTag);
            }
        }
    }

    /**
     * Raising destroyed stops NavDataThread from sending further handler messages, but a thread
     * that is already running still finishes its loading work.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Most-visited section, assigned only in applyNavBean type 0 and reused by onActivityResult.
     */
    private NavOfMostVisitView mostVisit;
    /**
     * Latest most-visited list from loadMostVisitSites, which may run on the worker thread; null
     * means the section is hidden on the first build.
     */
    private List<NavSite> sites = null;
    boolean destroyed = false;

    /**
     * Each call starts a new NavDataThread: type 0 with null json reads the cache, and type 1 with
     * the reply JSON merges network data.
     */
    protected void fetchNavData(String json, int type) {
        NavDataThread thread = new NavDataThread(this, json, type);
        thread.start();
    }

    /**
     * Runs on the main thread through NavMessageHandler and ignores a null bean. It is
     * synchronized on the fragment, as is loadNavFromNetwork. Type 0 builds the first layout; any
     * other type refreshes sections in place.
     */
    synchronized void applyNavBean(NavBean bean, int type) {
        if (bean == null) {
            return;
        }
        // First build: only the top three sections are set up here, and the rest is deferred to
        // NavBeanApplier, posted to run after this message returns.
        if (type == 0) {
            // 移除加载动画
            if (loadingView != null) {
                mainFrame.removeView(loadingView);
            }

            // 立即显示推荐网址，然后一个一个显示
            recommendSites = (NavOfRecommendSites) mainFrame.findViewById(R.id.layout_nav_recommend_sites);
            // Recommended sites are shown only when both lists are present; otherwise the view
            // keeps the visibility its layout gives it.
            if (bean.recommend != null && bean.recommendPic != null) {
                recommendSites.setVisibility(View.VISIBLE);
                recommendSites.build(activity, bean.recommendPic, bean.recommend, nightMode);
            }

            mostVisitTag = (NavTitleView) mainFrame.findViewById(R.id.nav_tag_mostvisit);
            mostVisit = (NavOfMostVisitView) mainFrame.findViewById(R.id.layout_nav_mostvisit);
            // NavDataThread fills sites before or after sending the cache message depending on
            // firstOpen, so with firstOpen set it may still be null here and the section is
            // hidden.
            if (sites == null) {
                mostVisitTag.setVisibility(View.GONE);
                mostVisit.setVisibility(View.GONE);
            } else {
                mostVisitTag.setVisibility(View.VISIBLE);
                mostVisit.setVisibility(View.VISIBLE);
                // This section gets a title row from addDeleteRow instead of an arrow row, and no
                // toggle listener is attached to it here.
                mostVisitTag.addDeleteRow(R.drawable.wbs_title_mostvisit_icon,
                        R.string.wbs_title_mostvisit, nightMode);
                mostVisit.setNavTitleView(mostVisitTag);
                mostVisit.bindSites(this, activity, sites, nightMode, mostVisitTag);
            }

            headNewsTag = (NavTitleView) mainFrame.findViewById(R.id.nav_tag_headnews);
            headNews = (NavOfHeadNews) mainFrame.findViewById(R.id.layout_nav_headnews);
            // With no head-news data, both the title and the list are hidden.
            if (bean.headNews == null) {
                headNewsTag.collapse();
                headNewsTag.setVisibility(View.GONE);
                headNews.setVisibility(View.GONE);
            } else {
                headNewsTag.setVisibility(View.VISIBLE);
                headNewsTag.addArrowRow(R.drawable.wbs_title_news_icon, R.string.wbs_title_news, nightMode);
                // Slot 0 of expandStates is head news; NavBeanApplier and the click classes use 1
                // for fun time, 2 for the site collection and 3 for tools.
                if (expandStates != null && expandStates.length > 0) {
                    headNews.setVisibility(expandStates[0] == 1 ? View.VISIBLE : View.GONE);
                }
                if (expandStates[0] == 1) {
                    headNewsTag.expand();
                } else {
                    headNewsTag.collapse();
                }

                headNewsTag.setOnClickListener(new NavTitleClickListener(this, headNews));
                // Head news is bound even when collapsed, unlike the sections in NavBeanApplier,
                // which bind only when expanded and otherwise wait for NavExpandRunnable.
                headNews.bindHeadNews(activity, bean.headNews, nightMode);
            }

            // Posting lets the remaining sections build on a later pass of the main loop;
            // NavBeanApplier then starts the network fetch.
            scrollView.post(new NavBeanApplier(this, bean));
        } else {
            // Network refresh: each section is rebound only when its data is non-null, and a view
            // is looked up first if no earlier path assigned it.
            if (bean.recommend != null) {
                if (recommendSites == null) {
                    recommendSites = (NavOfRecommendSites) mainFrame.findViewById(R.id.layout_nav_recommend_sites);
                }
                recommendSites.refresh(activity, bean.recommendPic, bean.recommend, nightMode);
            }
            if (bean.headNews != null) {
                if (headNews == null) {
                    headNews = (NavOfHeadNews) mainFrame.findViewById(R.id.layout_nav_headnews);
                }
                headNews.bindHeadNews(activity, bean.headNews, nightMode);
            }
            if (bean.funTime != null) {
                if (funTime == null) {
                    funTime = (NavOfFunTime) mainFrame.findViewById(R.id.layout_nav_novelfun);
                }
                funTime.bindFunTime(activity, bean.funTime, nightMode);
            }
            // bean.sites still holds the cached value, because the merge in NavDataThread does not
            // copy this field from the network bean.
            if (bean.sites != null) {
                if (sitesCollection == null) {
                    sitesCollection = (NavOfSitesCollection) mainFrame.findViewById(R.id.layout_nav_sites_collection);
                }
                sitesCollection.setCollection(activity, bean.sites, nightMode);
            }
            if (bean.commonTools != null) {
                if (commonTools == null) {
                    commonTools = (NavOfCommonTools) mainFrame.findViewById(R.id.layout_nav_prediction);
                }
                commonTools.bindTools(activity, bean.commonTools, nightMode);
            }

        }
    }

    /**
     * Stores the result in sites and returns it, or stores and returns null when the option is off
     * or the list is empty. For example, an empty list from BookmarkSync becomes null. Called from
     * NavDataThread and from onActivityResult.
     */
    final List<NavSite> loadMostVisitSites() {
        boolean showMostVisitNav = WebNavUtil.isMostVisitedEnabled(DaohangApplication.getApplication());
        sites = showMostVisitNav
                ? BookmarkSync.getMostVisitSites(activity)
                : null;
        if (sites != null && sites.size() > 0) {
            return sites;
        }
        return sites = null;
    }

    /**
     * Only records the flag; later bind calls pick it up, but views that already exist are not
     * recolored.
     */
    public void setNightModeState(boolean mode) {
        nightMode = mode;
    }

    /**
     * 决定最常访问网址在读取本地导航缓存之前还是之后加载
     */
    public boolean firstOpen = false;

    /**
     * Does nothing before the activity is set. Otherwise it recolors the background, the footer
     * text and every section view already created; views that are still null get the flag later
     * through their bind calls.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void setNightMode(Boolean nightMode) {

        this.nightMode = nightMode;

        if (activity != null) {
            if (mainFrame != null) {
                mainFrame.setBackgroundColor(activity.getResources().getColor(nightMode ? R.color.wbs_background_night : R.color.wbs_background));
            }
            if (footLogo != null) {
                footLogo.setTextColor(activity.getResources().getColor(nightMode ? R.color.wbs_second_title_night_color : R.color.nav_foot_text_color));
            }
            if (recommendSites != null) {
                recommendSites.setNightMode(nightMode);
            }
            if (mostVisitTag != null) {
                mostVisitTag.setNightMode(nightMode);
            }
            if (mostVisit != null) {
                mostVisit.setNightMode(nightMode);
            }
            if (headNewsTag != null) {
                headNewsTag.setNightMode(nightMode);
            }
            if (headNews != null) {
                headNews.setNightMode(nightMode);
            }
            if (novelFunTag != null) {
                novelFunTag.setNightMode(nightMode);
            }
            if (funTime != null) {
                funTime.setNightMode(nightMode);
            }
            if (sitesTag != null) {
                sitesTag.setNightMode(nightMode);
            }
            if (sitesCollection != null) {
                sitesCollection.setNightMode(nightMode);
            }
            if (toolsTag != null) {
                toolsTag.setNightMode(nightMode);
            }
            if (commonTools != null) {
                commonTools.setNightMode(nightMode);
            }
        }
    }

    /**
     * 有网络时从网络获取最新的导航数据
     */
    protected synchronized void loadNavFromNetwork() {
        // Without a network nothing happens and the cached layout stays; otherwise NavBeanCallback
        // returns the reply JSON to fetchNavData as type 1.
        if (AppUtils.hasNetwork(false)) {
            NavCache.fetchAppData(activity, new NavBeanCallback(this, NavBean.class));

        }
    }
}
