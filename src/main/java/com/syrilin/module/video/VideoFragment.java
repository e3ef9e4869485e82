/*
 * Builds a video home page: a header of four category links and a banner gallery sits above an
 * ExpandableListView of recommended groups. onCreateView inflates the root and the header, and
 * onActivityCreated derives poster and card sizes from the screen width. The first time the page
 * becomes visible for a view, setUserVisibleHint renders any cached data and requests fresh data
 * through httpCallback. parseResponse parses the "focus" and "recommend" fields, saves them to the
 * cache, and then either renders for the first time or updates the existing adapter and banners.
 * Night mode recolors whichever header, group and title views are held in fields.
 */
package com.syrilin.module.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.syrilin.BaseFragment;
import com.syrilin.common.http.HttpCallback;
import com.syrilin.common.http.HttpClient;
import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.ToastUtil;
import com.syrilin.common.util.UrlUtils;
import com.syrilin.module.game.model.Banner;
import com.syrilin.module.video.model.VideoBanner;
import com.syrilin.module.video.model.VideoBean;
import com.syrilin.module.video.model.VideoGroup;
import com.syrilin.widget.BannerGalleryView;
import com.jisu2345.R;
import com.statistic2345.core.StatisticAgent;

import java.util.List;

import org.json.JSONObject;

public class VideoFragment extends BaseFragment implements View.OnClickListener {
	private ExpandableListView groupList;
	private VideoGroupAdapter adapter;
	private LinearLayout headerView;
	TextView scoreTv5;
	TextView scoreTv6;
	/** 标签 */
	TextView tvLabel, dyLabel, dmLabel, zyLabel;
	/** 分割线 */
	View divider1, divider2, divider3;
	/** 分类布局 */
	View categoryView;
	/**
	 * The six score labels are recolored by applyTitleColors only when non-null.
	 */
	TextView scoreTv1;
	TextView scoreTv2;
	TextView scoreTv3;
	TextView scoreTv4;
	View loadingView;
	View emptyView;
	/**
	 * Together with groups == null, gates the cache render and network request in
	 * setUserVisibleHint. Set true once the request is sent, and reset in onDestroyView.
	 */
	private boolean loaded = false;
	/** 2.11:1 */
	private final float bannerRatio = 2.11F;

	/** 原图显示时是1.8:1 */
	private final float itemRatio = 1.8F;
	/** 卡片图高宽比 1.3 */
	private final float cardRatio = 1.3F;

	/**
	 * Opened by onClick, one URL per header category layout, each paired with its own statistics
	 * event.
	 */
	private final String tvUrl = "http://tv.media.example/m/?from=app";
	private final String dyUrl = "http://dianying.media.example/m/?from=app";
	private final String dmUrl = "http://dongman.media.example/m/?from=app";
	private final String zyUrl = "http://v.media.example/zongyi/m/?from=app";

	/**
	 * Replaced by each successful parse of "focus". The old list is cleared first.
	 */
	private List<VideoBanner> banners;
	/**
	 * Passed to the adapter in renderBean and to setGroups on later responses. A null value means
	 * nothing has been rendered for this view yet.
	 */
	List<VideoGroup> groups;
	/** 海报宽高 */
	int itemWidth, itemHeight;
	/** 卡片宽高 */
	int cardWidth, cardHeight;
	boolean nightMode;
	/**
	 * A nonzero value picks the item-style backgrounds in applyGroupColors, and 0 picks the plain
	 * ones.
	 */
	int layoutStyle;
	/**
	 * Set in onActivityCreated. Every theme method does nothing while it is null.
	 */
	Activity activity;
	public BannerGalleryView bannerGallery;
	/** 点击电视 */
	LinearLayout tvLayout;
	/** 点击电影 */
	LinearLayout dyLayout;
	/** 点击动漫 */
	LinearLayout dmLayout;
	/** 点击综艺 */
	LinearLayout zyLayout;
	/**
	 * Recolored by applyGroupColors only when non-null.
	 */
	LinearLayout groupLayout;
	LinearLayout newsRowLayout;
	LinearLayout cardRowLayout;
	/** 分组标题 */
	TextView groupTitle;
	/** 更多 */
	TextView groupMore;
	/** 条目标题 */
	TextView itemTitle1, itemTitle2, itemTitle3, itemTitle4, itemTitle5,
			itemTitle6, itemTitle7, itemTitle8, itemTitle9;
	TextView itemTitle10;

	/**
	 * Cleared in onDestroyView together with the rest of the per-view state.
	 */
	public static VideoFragment instance = null;

	public static VideoFragment newInstance() {
		return new VideoFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (bannerGallery != null) {
			bannerGallery.stopScroll();
		}
		// Resetting both loaded and groups matters, because setUserVisibleHint reloads only when
		// both show nothing has been loaded.
		loaded = false;
		// The next view gets its own header and adapter, so the page loads again.
		adapter = null;
		groups = null;
		dataReady = false;
		instance = null;
	}

	/**
	 * bannerGallery must already be found, so onCreateView looks it up before calling this method.
	 */
	private void bindViews(View rootView) {
		groupList = (ExpandableListView) rootView
				.findViewById(R.id.videoExpandableListView);
		bannerGallery.setListView(groupList);
		groupList.setOnGroupClickListener(new GroupClickBlocker(this));
		loadingView = rootView.findViewById(R.id.videoLoadingView);
		emptyView = rootView.findViewById(R.id.news_emptyview);
		emptyView.setOnClickListener(this);
	}

	/**
	 * Becomes true once renderBean has attached the adapter, and false again on onDestroyView.
	 */
	boolean dataReady = false;

	/**
	 * Applies header, group and title colors in turn. Each helper null-checks every view, so this
	 * is safe to call before the views exist.
	 */
	void applyNightTheme(boolean isNightMode) {
		if (activity != null) {
			applyHeaderColors(isNightMode);
			applyGroupColors(isNightMode);
			applyTitleColors(isNightMode);
		}
	}

	/**
	 * At night, score labels get txt_score_yanse and item titles get video_title_night_color. By
	 * day they get white and video_description_day.
	 */
	private void applyTitleColors(boolean isNightMode) {
		if (activity != null) {
			if (scoreTv1 != null) {
				scoreTv1.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.txt_score_yanse : R.color.txt_white));
			}
			if (scoreTv2 != null) {
				scoreTv2.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.txt_score_yanse : R.color.txt_white));
			}
			if (scoreTv3 != null) {
				scoreTv3.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.txt_score_yanse : R.color.txt_white));
			}
			if (scoreTv4 != null) {
				scoreTv4.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.txt_score_yanse : R.color.txt_white));
			}
			if (scoreTv5 != null) {
				scoreTv5.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.txt_score_yanse : R.color.txt_white));
			}
			if (scoreTv6 != null) {
				scoreTv6.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.txt_score_yanse : R.color.txt_white));
			}
			if (itemTitle1 != null) {
				itemTitle1.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.video_title_night_color
								: R.color.video_description_day));
			}
			if (itemTitle2 != null) {
				itemTitle2.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.video_title_night_color
								: R.color.video_description_day));
			}
			if (itemTitle3 != null) {
				itemTitle3.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.video_title_night_color
								: R.color.video_description_day));
			}
			if (itemTitle4 != null) {
				itemTitle4.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.video_title_night_color
								: R.color.video_description_day));
			}
			if (itemTitle5 != null) {
				itemTitle5.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.video_title_night_color
								: R.color.video_description_day));
			}
			if (itemTitle6 != null) {
				itemTitle6.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.video_title_night_color
								: R.color.video_description_day));
			}
			if (itemTitle7 != null) {
				itemTitle7.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.video_title_night_color
								: R.color.video_description_day));
			}
			if (itemTitle8 != null) {
				itemTitle8.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.video_title_night_color
								: R.color.video_description_day));
			}
			if (itemTitle9 != null) {
				itemTitle9.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.video_title_night_color
								: R.color.video_description_day));
			}
			if (itemTitle10 != null) {
				itemTitle10.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.video_title_night_color
								: R.color.video_description_day));
			}
		}
	}

	/**
	 * Backgrounds depend on both night mode and layoutStyle. The "more" label takes the same
	 * arrow_right_night drawable in both modes, and only its text color changes.
	 */
	private void applyGroupColors(boolean isNightMode) {
		if (activity != null) {
			if (groupLayout != null) {
				if (isNightMode) {
					if (layoutStyle != 0) {
						groupLayout.setBackgroundResource(R.drawable.website_item_videofragment_nightbg);
					} else {
						groupLayout.setBackgroundResource(R.color.wbs_background_night_light);
					}
				} else {
					if (layoutStyle != 0) {
						groupLayout.setBackgroundResource(R.drawable.video_group_item_bg_selector);
					} else {
						groupLayout.setBackgroundResource(R.drawable.video_group_item_bg);
					}
				}
			}
			if (groupTitle != null) {
				groupTitle.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.txt_title_night
								: R.color.video_group_title_day));
			}
			if (groupMore != null) {
				groupMore.setTextColor(activity.getResources().getColor(
						isNightMode ? R.color.txt_title_night
								: R.color.video_group_more_day));
				final Drawable drawable = activity.getResources()
						.getDrawable(R.drawable.arrow_right_night);
				groupMore.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
			}
			if (newsRowLayout != null) {
				newsRowLayout.setBackgroundResource(isNightMode
						? R.drawable.video_item_bg_night : R.drawable.video_item_bg);
			}
			if (cardRowLayout != null) {
				cardRowLayout.setBackgroundResource(isNightMode
						? R.drawable.video_item_bg_night : R.drawable.video_item_bg);
			}
		}
	}

	/**
	 * At night the category area gets a solid color, while by day it gets a drawable. The dividers
	 * and labels switch between the two color resources.
	 */
	private void applyHeaderColors(boolean isNightMode) {
		if (activity != null) {
			if (tvLayout != null) {
				tvLayout.setBackgroundResource(isNightMode
						? R.drawable.website_item_videofragment_nightbg
						: R.drawable.website_item_bg);
			}
			if (dyLayout != null) {
				dyLayout.setBackgroundResource(isNightMode
						? R.drawable.website_item_videofragment_nightbg
						: R.drawable.website_item_bg);
			}
			if (dmLayout != null) {
				dmLayout.setBackgroundResource(isNightMode
						? R.drawable.website_item_videofragment_nightbg
						: R.drawable.website_item_bg);
			}
			if (zyLayout != null) {
				zyLayout.setBackgroundResource(isNightMode
						? R.drawable.website_item_videofragment_nightbg
						: R.drawable.website_item_bg);
			}
			// 分类
			if (categoryView != null) {
				if (isNightMode) {
					categoryView.setBackgroundColor(activity.getResources().getColor(R.color.txt_backgroud));
				} else {
					categoryView.setBackgroundResource(R.drawable.video_group_item_bg);
				}
			}
			// 分割线
			if (divider1 != null) {
				divider1.setBackgroundColor(activity.getResources().getColor(isNightMode ? R.color.game_line : R.color.video_category_divider_day));
			}
			if (divider2 != null) {
				divider2.setBackgroundColor(activity.getResources().getColor(isNightMode ? R.color.game_line : R.color.video_category_divider_day));
			}
			if (divider3 != null) {
				divider3.setBackgroundColor(activity.getResources().getColor(isNightMode ? R.color.game_line : R.color.video_category_divider_day));
			}
			// 标签
			if (tvLabel != null) {
				tvLabel.setTextColor(activity.getResources().getColor(isNightMode ? R.color.txt_header_color : R.color.txt_black));
			}
			if (dyLabel != null) {
				dyLabel.setTextColor(activity.getResources().getColor(isNightMode ? R.color.txt_header_color : R.color.txt_black));
			}
			if (dmLabel != null) {
				dmLabel.setTextColor(activity.getResources().getColor(isNightMode ? R.color.txt_header_color : R.color.txt_black));
			}
			if (zyLabel != null) {
				zyLabel.setTextColor(activity.getResources().getColor(isNightMode ? R.color.txt_header_color : R.color.txt_black));
			}
		}
	}

	/**
	 * Banners are set only when focus is non-empty. A null recommend keeps the current groups. The
	 * header is added before setAdapter, as ListView requires on older platforms. parseResponse
	 * calls this only while adapter is null, so the header is added once per view.
	 */
	protected void renderBean(VideoBean bean) {
		if (bean.focus != null && bean.focus.size() > 0) {
			List<Banner> list = VideoBanner.changBanner(bean.focus);
			bannerGallery.setBanners(bannerRatio, list, "yingshibanner");
		}

		if (bean.recommend != null) {
			groups = bean.recommend;
		}
		adapter = new VideoGroupAdapter(this, groups);
		groupList.addHeaderView(headerView);
		groupList.setAdapter(adapter);
		loadingView.setVisibility(View.GONE);
		dataReady = true;
		// Runs after setAdapter so that getGroupCount reflects the new data. Every group is
		// expanded.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			groupList.expandGroup(i);
		}
	}

	/**
	 * A null JSON object or a missing "info" changes nothing, including the empty view. A parse
	 * failure in either field hides the loading view and shows a toast.
	 */
	protected void parseResponse(JSONObject json) {
		if (json != null) {
			JSONObject infoJson = json.optJSONObject("info");
			if (infoJson != null) {
				emptyView.setVisibility(View.GONE);
				if (infoJson.has("focus")) {
					String focusStr = infoJson.optString("focus");
					if (!TextUtils.isEmpty(focusStr)) {
						if (banners != null) {
							banners.clear();
						}
						try {
							banners = JSONArray.parseArray(focusStr, VideoBanner.class);
						} catch (Exception e) {
							e.printStackTrace();
							loadingView.setVisibility(View.GONE);
							if (activity != null) {
								ToastUtil.show(activity,
										R.string.base_data_error);
							}
						}
					}
				}

				if (infoJson.has("recommend")) {
					String groupsStr = infoJson.optString("recommend");
					if (!TextUtils.isEmpty(groupsStr)) {
						if (groups != null) {
							groups.clear();
						}
						try {
							groups = JSONArray.parseArray(groupsStr, VideoGroup.class);
						} catch (Exception e) {
							e.printStackTrace();
							loadingView.setVisibility(View.GONE);
							if (activity != null) {
								ToastUtil.show(activity,
										R.string.base_data_error);
							}
						}
					}
				}
				// Both lists may come from different responses. For example, a later response
				// carrying only "recommend" reuses the banners kept from an earlier load.
				if (banners != null && groups != null) {
					final VideoBean bean = new VideoBean();
					bean.focus = banners;
					bean.recommend = groups;
					// The saved bean is what setUserVisibleHint renders instantly the next time
					// the page opens.
					VideoCache.saveVideoBean(activity, bean);
					// A non-null adapter means the page is already rendered, so banners and groups
					// are updated in place instead of adding a second header.
					if (adapter != null) {
						List<Banner> list = VideoBanner.changBanner(banners);
						bannerGallery.updateBanners(bannerRatio, list,
								"yingshibanner");
						adapter.setGroups(groups);
					} else {
						renderBean(bean);
					}
				}
			}
		}
	}

	/**
	 * Only stores the flag. Unlike setNightMode, it recolors nothing and does not refresh the
	 * adapter.
	 */
	public void setNightFlag(boolean night) {
		nightMode = night;
	}

	VideoBean cachedBean;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		if (activity != null) {
			// With a 1080 px screen and 16 px padding, items are (1080 - 32 - 16) / 2 = 516 wide
			// and 516 / 1.8 → 286 high. Cards are (1080 - 32 - 80) / 3 = 322 wide and 322 × 1.3 →
			// 418 high.
			itemWidth = (AppUtils.getScreenWidth(activity)
					- activity
					.getResources()
					.getDimensionPixelOffset(R.dimen.wbs_nav_padding) * 2 - 16) / 2;
			itemHeight = (int) (itemWidth / itemRatio);
			int padding = activity.getResources().getDimensionPixelOffset(
					R.dimen.wbs_nav_padding);
			int paddingAll = padding * 5;
			cardWidth = (AppUtils.getScreenWidth(activity) - padding * 2
					- paddingAll) / 3;
			cardHeight = (int) (cardWidth * cardRatio);
		}
	}

	@Override
	public void onClick(View v) {
		// The four header layouts open their URL and log an event. The empty view resends the same
		// request as setUserVisibleHint, using the same callback.
		switch (v.getId()) {
		case R.id.layoutTV:
			UrlUtils.openUrl(getActivity(), tvUrl);
			StatisticAgent.onEvent(getActivity(), "yingshilianj1");
			break;
		case R.id.layoutDY:
			UrlUtils.openUrl(getActivity(), dyUrl);
			StatisticAgent.onEvent(getActivity(), "yingshilianj2");
			break;
		case R.id.layoutDM:
			UrlUtils.openUrl(getActivity(), dmUrl);
			StatisticAgent.onEvent(getActivity(), "yingshilianj3");
			break;
		case R.id.layoutZY:
			UrlUtils.openUrl(getActivity(), zyUrl);
			StatisticAgent.onEvent(getActivity(), "yingshilianj4");
			break;
		case R.id.news_emptyview:
			String url = "http://dianying.media.example/moviecore/server/mversion/app/api.php?ctl=index&api_ver=v3&vcode=3.0&from=app&sign=YOUR_SIGN";
			HttpClient.getInstance().get(url, httpCallback);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The header is inflated separately and attached to the list only in renderBean, once data
		// arrives.
		View rootView = inflater.inflate(R.layout.fragment_vide, null);

		headerView = (LinearLayout) inflater.inflate(
				R.layout.fragment_vide_head, null);

		// 找到头部的存有标签LinearLayout/TextView
		tvLayout = (LinearLayout) headerView.findViewById(R.id.layoutTV);
		dyLayout = (LinearLayout) headerView.findViewById(R.id.layoutDY);
		dmLayout = (LinearLayout) headerView.findViewById(R.id.layoutDM);
		zyLayout = (LinearLayout) headerView.findViewById(R.id.layoutZY);

		tvLayout.setOnClickListener(this);
		dyLayout.setOnClickListener(this);
		dmLayout.setOnClickListener(this);
		zyLayout.setOnClickListener(this);

		tvLabel = (TextView) headerView.findViewById(R.id.layoutTVText);
		dyLabel = (TextView) headerView.findViewById(R.id.layoutDYText);
		dmLabel = (TextView) headerView.findViewById(R.id.layoutDMText);
		zyLabel = (TextView) headerView.findViewById(R.id.layoutZYText);

		// 标签分割线
		divider1 = headerView.findViewById(R.id.video_divider1);
		divider2 = headerView.findViewById(R.id.video_divider2);
		divider3 = headerView.findViewById(R.id.video_divider3);

		categoryView = headerView.findViewById(R.id.video_category);

		// Assigned before bindViews, which calls setListView on it.
		bannerGallery = (BannerGalleryView) headerView
				.findViewById(R.id.video_banner);
		bindViews(rootView);
		return rootView;
	}

	/**
	 * 设置夜间模式
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void setNightMode(Boolean isNightMode) {
		// Recolors the held views, then notifies the adapter so its rows are redrawn.
		nightMode = isNightMode;
		applyNightTheme(isNightMode);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shared by both request sites and built with this fragment.
	 */
	private HttpCallback httpCallback = new VideoFragmentCallback(this);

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
		// Hints that arrive while the fragment is not visible are ignored, which is why onResume
		// replays them.
		if (isVisible()) {
			if (isVisibleToUser) {
				String url;
				// Runs once per view. Cached data is shown at once when both lists are present;
				// otherwise the loading view stays up. The network request is sent in either case
				// to refresh the content.
				if (!loaded && groups == null) {
					cachedBean = VideoCache.getVideoBean(activity);
					if (cachedBean.focus != null && cachedBean.recommend != null) {
						emptyView.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
						renderBean(cachedBean);
					} else {
						loadingView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}
					url = "http://dianying.media.example/moviecore/server/mversion/app/api.php?ctl=index&api_ver=v3&vcode=3.0&from=app&sign=YOUR_SIGN";
					HttpClient.getInstance().get(url, httpCallback);
					loaded = true;
				}
				// Banner scrolling runs only while the page is visible to the user, and stops when
				// it is hidden.
				if (bannerGallery != null) {
					bannerGallery.startScroll();
				}
			} else {
				if (bannerGallery != null) {
					bannerGallery.stopScroll();
				}
			}
		}
	}
}
