/*
 * Shows the news section as a horizontal row of channel tabs above a frame holding one child
 * fragment per channel. Setup waits until the fragment is visible and its view exists. Then
 * setUserVisibleHint runs initViews once, which loads the channels, builds the tabs and children,
 * and selects the tab whose channel id is saved under "checkedtype". selectTab restyles tabs,
 * scrolls the row, saves the choice and swaps the shown child. setNightMode pushes the night flag
 * to tabs and children, and leaving or hiding the section starts SaveNewsService.
 */
package com.syrilin.module.news;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrilin.BaseFragment;
import com.syrilin.DaoHangActivity;
import com.syrilin.DaohangApplication;
import com.syrilin.common.util.AppUtils;
import com.syrilin.module.news.child.NewsMainFChild;
import com.syrilin.module.news.child.NewsReadTracker;
import com.syrilin.module.news.child.SaveNewsService;
import com.syrilin.module.news.model.ChannelItem;
import com.jisu2345.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻主Fragment
 */
public class NewsMainFragment extends BaseFragment{
	
    private View rootView = null;
	
	boolean nightMode;
	boolean lastNightMode;
	Activity activity;
	/**
	 * Set by initViews and never cleared, so tabs and children are built once per fragment
	 * instance.
	 */
	private boolean viewsReady = false; // 初始化完毕的标志位

	// ------------------------------------------
	// 查看更多资讯类型
	// ------------------------------------------

	private int selectedIndex; // 选中的顶部实际Index。 
	private int screenWidth = 0;
	/**
	 * One sixth of the screen width minus 28 pixels, used as the tab width.
	 */
	private int itemWidth = 0;

	private ColumnHorizontalScrollView columnScrollView;
	/**
	 * Tab views in channel order, so a child's position is also its index into mChannels,
	 * fragments and tabViews.
	 */
	LinearLayout radioGroupContent;
	private ImageView moreColumnsButton; // 更多资讯按钮
	public ImageView shadeLeft; // 左边阴影
	public ImageView shadeRight; // 右边阴影

	private LinearLayout moreColumnsLayout;
	private RelativeLayout columnLayout;

	// -------------------------------------
	
	// 保存上一个访问的Fragment. 用于显示/隐藏
	private int lastVisibleIndex = 0;
	
	private View nightCategoryLine; // 夜间模式下Tab下面的一道线
	/**
	 * 保存新闻主界面的Tab
	 */
	private ArrayList<ChannelItem> mChannels = new ArrayList<ChannelItem>();
	/**
	 * Parallel to mChannels: fragments.get(i) shows the channel at mChannels.get(i).
	 */
	private ArrayList<NewsMainFChild> fragments = new ArrayList<NewsMainFChild>()	;
	NewsMainFChild currentChild;

	private SharedPreferences prefs;
	
	public static NewsMainFragment newInstance(){
		return new NewsMainFragment();
	}
	
	List<TextView> tabViews = new ArrayList<TextView>();
	

	
	/**
	 * Requires index to be valid for mChannels and fragments, and prefs to be set; initViews
	 * ensures this before the first call.
	 */
	void selectTab (int index) {
		this.selectedIndex = index;
		
		// 改变选中按钮样式
		for(int i = 0; i < tabViews.size(); i++){
				if(i == selectedIndex ){//选中状态
					tabViews.get(i).setBackgroundResource((nightMode) ? R.drawable.radio_button_nightbg : R.drawable.radio_buttong_bg);
					tabViews.get(i).setTextColor(activity.getResources().getColor((nightMode) ? R.color.news_top_night_category : R.color.top_category_scroll_text_color_day));
				}else{ // 不选中
					tabViews.get(i).setTextColor(activity.getResources().getColor( (nightMode) ?   R.color.news_top_night_category : R.color.top_category_scroll_text_color_day));
				}
		}
		for (int i = 0; i < radioGroupContent.getChildCount(); i++) {
			// The loop body runs once because of the break and centres the chosen tab in the
			// scroll view. Example: tabLeft 700, width 176 and screen 1080 give 700 + 88 - 540 =
			// 248.
			View tab = radioGroupContent.getChildAt(index);
			int tabWidth = tab.getMeasuredWidth();
			int tabLeft = tab.getLeft();
			int scrollX = tabLeft + tabWidth / 2 - screenWidth / 2;
			columnScrollView.smoothScrollTo(scrollX, 0);
			break;
		}

		for (int j = 0; j < radioGroupContent.getChildCount(); j++) {
			radioGroupContent.getChildAt(j).setSelected(j == index);
		}

		// The channel id, not the position, is saved, so the choice survives reordering. Choosing
		// position 2 with id 8 stores 8. commit writes synchronously.
		prefs.edit().putInt( "checkedtype", mChannels.get(index).getId() ).commit();
		
		
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		
		// Finds the child shown now so it can be hidden. If none is visible, the previous value is
		// kept (0 at start).
		for(int i = 0; i < fragments.size(); i++){
			// 记录当前显示的Fragment
			if(fragments.get(i).isVisible()){
				this.lastVisibleIndex = i;
			}
		}
		
		// Assigned before the transaction so setUserVisibleHint can later call loadIfVisible on
		// it.
		selectedChild = fragments.get(index);
		
		selectedChild.setNightFlag(nightMode);
		
		if(this.lastVisibleIndex == index && fragments.get(index).isAdded()){
			// 同一个标签，无需切换
		}else{
			// 更换 Fragment
			try {
				if(!fragments.get(index).isAdded()){
					// The tag is the channel id as a string, the same tag buildChildFragments
					// looks up to reuse a child. commitAllowingStateLoss lets the change go
					// through after state was saved, and any exception is only printed.
					ft.hide((fragments.get(this.lastVisibleIndex))).add( R.id.mFrameLayout, fragments.get(index), mChannels.get(index).getId() + "" ).show(fragments.get(index)).commitAllowingStateLoss();
				}else{
					ft.hide((fragments.get(this.lastVisibleIndex))).show(fragments.get(index)).commitAllowingStateLoss();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Runs even when no switch was needed, so re-selecting the current tab also asks the child
		// to load.
		selectedChild.loadIfVisible();
	}

	private void initViews(View view) {
		prefs = PreferenceManager.getDefaultSharedPreferences(DaohangApplication.mContext);
		screenWidth = AppUtils.getScreenWidth(DaohangApplication.mContext);
		// Example: a 1080-pixel screen gives (1080 - 28) / 6 = 175 pixels with integer division.
		itemWidth = (screenWidth - 28) / 6;	// 用于控制Item元素宽度

		columnScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.mColumnHorizontalScrollView);
		radioGroupContent = (LinearLayout) view.findViewById(R.id.mRadioGroup_content);
		moreColumnsLayout = (LinearLayout) view.findViewById(R.id.ll_more_columns); // 更多资讯
		columnLayout = (RelativeLayout) view.findViewById(R.id.rl_column);
		moreColumnsButton = (ImageView) view.findViewById(R.id.button_more_columns); // 更多资讯加号
		// 左右阴影
		shadeLeft = (ImageView) view.findViewById(R.id.shade_left);
		shadeRight = (ImageView) view.findViewById(R.id.shade_right);

		this.viewsReady = true;
		
		// loadSelectedChannels returns either a new ArrayList or the static defaultChannels list,
		// so the cast holds. In the second case mChannels is that shared list.
		mChannels = (ArrayList<ChannelItem>) ChannelManager.getInstance(DaohangApplication.getApplication().getSQLHelper()).loadSelectedChannels(); // 从本地数据取出存储的标签

		// 加载Tab
		buildTabs();

		// Tabs must exist first, because buildChildFragments ends in selectTab, which styles
		// tabViews and scrolls to a tab view.
		buildChildFragments();
		
		// 隐藏提示文本
		view.findViewById(R.id.news_main_loadingview).setVisibility(View.GONE);
	}

	/**
	 * 根据数据List，加载标签列表
	 */
	private void buildTabs() {
		// tabViews is not cleared here, so calling this again appends more entries to it.
		radioGroupContent.removeAllViews();// 全部删除
		int count = mChannels.size();
		if (activity != null) {
			columnScrollView.setup(activity, screenWidth, radioGroupContent, shadeLeft, shadeRight, moreColumnsLayout, columnLayout);
		}
		boolean isFirst = true;
		
		// 宽度只按第一个Item计算一次，之后的Item共用
		LinearLayout.LayoutParams params = null; // 本属性用于设置每个Item
													// TV的大小，可调节此值，让Tab的按钮大小发生变化
		for (int i = 0; i < count; i++) {
			// With no activity, no tabs are created and radioGroupContent stays empty.
			if(activity != null){ 
				lastNightMode = nightMode;
				TextView tabView = new TextView(activity);
				tabView.setTextAppearance(activity, R.style.top_category_scroll_view_item_text); // 为每个Item(TV)单独设置文字样式
		        tabView.setGravity(Gravity.CENTER);
		        
				tabView.setPadding(5, 5, 5, 5);
				tabView.setId(i);
				tabView.setText(mChannels.get(i).getName());

				tabViews.add(tabView);

				tabView.setOnClickListener(new ChannelTabClickListener(NewsMainFragment.this));

				if (isFirst) {
					// A TextView created here has not been laid out, so getWidth gives 0 and
					// itemWidth is chosen. That one params object is then shared by every tab.
					int width = tabView.getWidth();
					if(width > itemWidth){
						params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
					}else{
						params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
					}
					isFirst = false;
				}
				radioGroupContent.addView(tabView, i, params);
			}
		}
		
	}

	/**
	 * 加载Child Fragment
	 */
	private void buildChildFragments(){
		// Drops references from an earlier build; the child fragment manager may still hold those
		// children under their tags.
		fragments.clear();// 清除所有访问
		
		int count = mChannels.size();
		boolean hasSavedChoice = false;
		int currentIndex = 0; // 当前选中类型的Index
		
		// Tells a stored choice apart from the default of 0 that getInt would return.
		if(prefs.contains("checkedtype")){
			hasSavedChoice = true;
		}
		
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("text", mChannels.get(i).getName());
			data.putInt("id", mChannels.get(i).getId());
			
			if(activity != null){// 仅在activity非空的时候执行
				// Looks up an existing child in the child manager by channel-id tag before
				// creating a new one.
				currentChild = (NewsMainFChild)getChildFragmentManager().findFragmentByTag(mChannels.get(i).getId() + "");
				// Reusing a child the manager already holds avoids adding a second one with the
				// same tag.
				if(currentChild == null){
					currentChild = new NewsMainFChild(activity);
				}

				currentChild.setNightFlag(nightMode);
				
				
				currentChild.setArguments(data);
				fragments.add(currentChild);
				
				if(hasSavedChoice){
					// If the saved id matches no channel, currentIndex stays 0 and the first tab
					// is chosen; with duplicate ids the last match wins.
					if(mChannels.get(i).getId() == prefs.getInt("checkedtype", 0)){
						 currentIndex = i;
					}
				}
				
			}
		}
		selectTab(currentIndex);
	}
	
	/**
	 * Only stores the flag; unlike setNightMode, nothing is restyled by this call.
	 */
	public void setNightModeEnabled(boolean enabled){
		nightMode = enabled;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		
		// 改变夜间模式样式
		setNightMode(nightMode);

		// 可见提示早于onCreateView到达时，在这里补做初始化
		if (getUserVisibleHint() && !viewsReady) {
			// Calling the hint again runs initViews now that onCreateView has set rootView.
			setUserVisibleHint(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 离开新闻页时保存已读记录
		if (viewsReady && getUserVisibleHint()) {
			// Only an initialised, visible fragment saves read records here; setUserVisibleHint
			// covers the case of being hidden.
			activity.startService(new Intent(activity, SaveNewsService.class));
		}
	}
	
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// The host must be a DaoHangActivity or the cast throws ClassCastException; each attach
		// registers a new back listener.
		activity = context;
		((DaoHangActivity) activity).setOnBackListener(new NewsBackListener(
				NewsMainFragment.this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Only inflates and returns the layout; tabs and children are built later by initViews.
        rootView = inflater.inflate(R.layout.news_main, null);
        nightCategoryLine = rootView.findViewById(R.id.news_night_category_line);
        return rootView;
	}
	
	@Override
	public void setNightMode(Boolean nightMode) {
		this.nightMode = nightMode;
		
		if(activity != null){

		// Before initViews, fragments and tabViews are empty, so only the tab strip background and
		// the separator line change.
		for(NewsMainFChild child : fragments){
			if(child != null){
				child.setNightMode(nightMode);
			}
		}

		// 改变选中按钮样式
		for (int i = 0; i < tabViews.size(); i++) {
			if (i == selectedIndex) {// 选中状态
				tabViews.get(i).setBackgroundResource((nightMode) ? R.drawable.radio_button_nightbg : R.drawable.radio_buttong_bg);
				tabViews.get(i).setTextColor(activity.getResources().getColor(nightMode ? R.color.news_top_night_category : R.color.top_category_scroll_text_color_day));
			} else { // 不选中
				tabViews.get(i).setTextColor(activity.getResources().getColor(nightMode ? R.color.news_top_night_category : R.color.top_category_scroll_text_color_day));
			}
		}
		
		if(radioGroupContent != null) radioGroupContent.setBackgroundColor(nightMode ? activity.getResources().getColor(R.color.news_bg) : activity.getResources().getColor(R.color.news_text_color));
		// 分割线
		if(nightCategoryLine != null) nightCategoryLine.setVisibility(nightMode ? View.VISIBLE : View.GONE);
		}
	}

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Without rootView nothing is built yet; onActivityCreated replays the hint later.
		if (isVisibleToUser && rootView != null) {
			// 加载读取资讯的标签列表
			NewsReadTracker.getInstance().load(activity);

			if (!viewsReady) {
				initViews(rootView);
			}else{
				// After setup, becoming visible again only asks the current child to load.
				selectedChild.loadIfVisible();
			}
		} else if (!isVisibleToUser && viewsReady) {
			// 翻到别的页面时保存已读记录
			activity.startService(new Intent(activity, SaveNewsService.class));
		}
		           
		 // 设置夜间模式
		 setNightMode(nightMode);
	}
	
	/**
	 * Child shown for the selected tab; null until the first selectTab.
	 */
	NewsMainFChild selectedChild = null; // 当前选中的Child
	
}
