/*
 * Base for the navigation sections that builds grids of icon-and-title cells from rows of sites. A
 * subclass sets activity and then calls createNavGrid. That method inflates one row layout per
 * inner list and fills up to columnNum cells with a title, an icon, a click listener and tags. It
 * also adds each row to the caller's gridViews list so a later night-mode change can recolor them.
 * The constructor reads the group item padding once.
 */
package com.syrilin.module.home.websitenav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.DaoHangActivity;
import com.syrilin.common.lazylist.ImageLoader;
import com.syrilin.module.home.model.NavSite;
import com.jisu2345.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个基础视图类
 * 
 */

public class BaseNavLinearLayout extends LinearLayout {
	
	protected Context context;
	/**
	 * Supplies the shared click listener; it stays null until a subclass assigns it, and cells
	 * built while it is null get no listener.
	 */
	protected DaoHangActivity activity;
	protected int groupItemPadding;
	
	public BaseNavLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		groupItemPadding = (int)getResources().getDimension(R.dimen.wbs_nav_group_item_padding);
	}
	
	/**
	 * 创建当前组的各行
	 * 
	 * 
	 * @param grid 一行需要展示的图标URL和标题
	 * @param gridViews 一组行对象实例
	 * @param nightMode 是否夜间
	 * @param columnNum 一行展示的列数
	 * @param wid 不为空时替换每一项的 wid 标签
	 * 
	 * @return 当前组的布局
	 */
	@SuppressLint("ResourceAsColor")
	protected View createNavGrid(List<List<NavSite>> grid, List<View> gridViews, boolean nightMode, int columnNum,String wid){
		// Returned even when grid is null or empty, as an empty vertical column, so callers can
		// add it without checking.
		LinearLayout columnLayout = new LinearLayout(context);
		columnLayout.setPadding(5, 5, 5, 5);
		columnLayout.setOrientation(LinearLayout.VERTICAL);
		
		if(grid != null && grid.size() >0){
			int iconSize = (int) context.getResources().getDimension(R.dimen.website_nav_life_icon);
			
			if (grid != null && grid.size() > 0) {
				List<View> items = new ArrayList<View>();
				for (int j = 0; j < grid.size(); j++) {
					List<NavSite> rowList = grid.get(j);
					
					LinearLayout rowLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.nav_life_search, null);
					gridViews.add(rowLayout);
					
					View columnView0 = rowLayout.findViewById(R.id.layout_life_s_item0);
					View columnView1 = rowLayout.findViewById(R.id.layout_life_s_item1);
					View columnView2 = rowLayout.findViewById(R.id.layout_life_s_item2);
					View columnView3 = rowLayout.findViewById(R.id.layout_life_s_item3);
					View columnView4 = rowLayout.findViewById(R.id.layout_life_s_item4);
					
					// A four-column row drops the fifth cell from its layout, which is why later
					// lookups of that cell can return null.
					if (columnNum == 4) {
						rowLayout.removeView(columnView4);
					}
					
					columnLayout.addView(rowLayout);
					items.clear();
					items.add(columnView0);
					items.add(columnView1);
					items.add(columnView2);
					items.add(columnView3);
					items.add(columnView4);
					// Short rows leave trailing cells as the layout defines them: with columnNum 5
					// and 3 sites, cells 0 to 2 are filled and 3 and 4 are untouched. columnNum
					// must stay at most 5, because items holds only five cells.
					int count = Math.min(rowList.size(), columnNum);
					for (int i = 0; i < count; i++) {
						NavSite item = rowList.get(i);
						
						TextView itemView = (TextView) items.get(i);
						if (activity != null) {
							itemView.setOnClickListener(activity.websiteBtnClickListener);
						}
						itemView.setText(item.t);
						// Each cell starts with the earth drawable above its text, then the loader
						// is asked for the remote icon with an IconLoadCallback sized by iconSize.
						itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_earth, 0, 0);
						itemView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.wbs_recommentpic_text_padding));
						
						String iconUrl = "http://m.2345.com" + item.icon;
						ImageLoader.getInstance(context).load("navsite", iconUrl, itemView, false, new IconLoadCallback(this, iconSize, itemView));
						
						itemView.setTextColor(getResources().getColor(nightMode ? R.color.wbs_title_night_color :R.color.wbs_default_text_color));
						itemView.setTag(item);
						itemView.setTag(R.tag.website_nav_url, item.u);
						itemView.setTag(R.tag.website_nav_title, item.t);
						itemView.setTag(R.tag.website_nav_wid, item.id);
						// A non-null wid replaces the site id in the wid tag of every cell in the
						// grid.
						if (wid != null) {
							itemView.setTag(R.tag.website_nav_wid, wid);
						}
					}
				}
			}
		}
		
		return columnLayout;
	}
}
