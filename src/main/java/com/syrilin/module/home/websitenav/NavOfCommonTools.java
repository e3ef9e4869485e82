/*
 * Common-tools section. bindTools rebuilds everything from a CommonTools object: it lays out the
 * tools as a five-column grid through createNavGrid, then adds a divider and a more-tools bar that
 * opens commonTools.more. Each grid row goes into gridViews so setNightMode can later recolor
 * every cell. setNightMode also runs at the end of each bind, and that is where the new cells
 * first get their backgrounds.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.DaoHangActivity;
import com.syrilin.NightModeListener;
import com.syrilin.module.home.model.Advertisement;
import com.syrilin.module.home.model.CommonTools;
import com.jisu2345.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 常用工具的布局
 */
public class NavOfCommonTools extends BaseNavLinearLayout implements NightModeListener {
	
	/**
	 * Looped over by setNightMode together with the text views and grid rows.
	 */
	private List<NavSecondTitleView> titleViews = new ArrayList<NavSecondTitleView>();
	private List<TextView> textViews = new ArrayList<TextView>();
	/**
	 * Row layouts registered by createNavGrid; cleared on each bind so rows from an earlier bind
	 * are not recolored.
	 */
	private List<View> gridViews = new ArrayList<View>();
	
	private View toolsView;
	private NavAdView moreBar;
	private NavHorizontaLine divider;
	public NavOfCommonTools(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void bindTools(DaoHangActivity activity, CommonTools commonTools, boolean nightMode){
		
		// Set before building the grid, because createNavGrid attaches the activity's click
		// listener only when activity is non-null.
		this.activity = activity;
		this.removeAllViews();
		gridViews.clear();
		setOrientation(LinearLayout.VERTICAL);
		
		if(commonTools != null && commonTools.tools != null && commonTools.tools.size()>0){
			// Every tool cell gets this fixed wid tag instead of its own site id.
			toolsView = createNavGrid(commonTools.tools, gridViews, nightMode, 5, "xingzuopic");
			if(toolsView != null){
				this.addView(toolsView);
			}
		}
		// Added even when there are no tools, so the divider and the more bar always appear.
		divider = new NavHorizontaLine(this.activity);
		// Always starts with the day line color; the closing setNightMode call corrects it for
		// night.
		divider.setBackgroundColor(getResources().getColor(R.color.website_base_line));
		this.addView(divider);
		
		Advertisement more = new Advertisement();
		more.t = "更多工具";
		// commonTools must be non-null here, since only the grid step guarded against null.
		more.u = commonTools.more;
		moreBar = new NavAdView(context, this.activity, more);
		
		this.addView(moreBar.getView());

		setNightMode(nightMode);
	}
	
	@Override
	public void setNightMode(Boolean nightMode) {
		// The section background switches between the night and day content drawables; each grid
		// cell below gets the matching item background and title color.
		setBackgroundResource(nightMode ? R.drawable.wbs_item_background_night : R.drawable.wbs_content_bg);
		if (titleViews != null) {
			for(NavSecondTitleView navTitle : titleViews){
				navTitle.setNightMode(nightMode);
			}
		}
		if(textViews != null && textViews.size() > 0){
			for(TextView navTextView : textViews){
				navTextView.setTextColor(getResources().getColor(nightMode ? R.color.wbs_default_site_night_color :R.color.wbs_default_text_color));
				navTextView.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
			}
		}
		
		if(gridViews != null && gridViews.size() > 0){
			for(View navGridItemLayout : gridViews){
				// The null checks cover rows built with four columns, where the fifth cell was
				// removed from the layout.
				TextView item0 = (TextView)navGridItemLayout.findViewById(R.id.layout_life_s_item0);
				TextView item1 = (TextView)navGridItemLayout.findViewById(R.id.layout_life_s_item1);
				TextView item2 = (TextView)navGridItemLayout.findViewById(R.id.layout_life_s_item2);
				TextView item3 = (TextView)navGridItemLayout.findViewById(R.id.layout_life_s_item3);
				TextView item4 = (TextView)navGridItemLayout.findViewById(R.id.layout_life_s_item4);
				
				if(item0 != null){
					item0.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
					item0.setTextColor(getResources().getColor(nightMode ? R.color.wbs_title_night_color :R.color.wbs_default_text_color));
				}
				if(item1 != null){
					item1.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
					item1.setTextColor(getResources().getColor(nightMode ? R.color.wbs_title_night_color :R.color.wbs_default_text_color));
				}
				if(item2 != null){
					item2.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
					item2.setTextColor(getResources().getColor(nightMode ? R.color.wbs_title_night_color :R.color.wbs_default_text_color));
				}
				if(item3 != null){
					item3.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
					item3.setTextColor(getResources().getColor(nightMode ? R.color.wbs_title_night_color :R.color.wbs_default_text_color));
				}
				if(item4 != null){
					item4.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
					item4.setTextColor(getResources().getColor(nightMode ? R.color.wbs_title_night_color :R.color.wbs_default_text_color));
				}
			}
		}
		
		if(divider != null){
			divider.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
		}
		
		if(moreBar != null){
			moreBar.setNightMode(nightMode);
		}
	}
}
