/*
 * Builds a list of site categories, each shown as a title, a dashed separator and then one
 * inflated row per non-empty group of up to five sites. The first cell of each row is styled as
 * the row title and the other four as plain links. setCollection discards all earlier views and
 * clears every member list before building, so it can be called again with new data. The views it
 * creates are recorded in lists that setNightMode walks to switch between day and night colours,
 * and setCollection ends by calling it.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.DaoHangActivity;
import com.syrilin.NightModeListener;
import com.syrilin.module.home.model.CategorySites;
import com.syrilin.module.home.model.CollectionSites;
import com.syrilin.module.home.model.NavSite;
import com.jisu2345.R;

import java.util.ArrayList;
import java.util.List;

public class NavOfSitesCollection extends BaseNavLinearLayout implements NightModeListener {

    /**
     * First cell of each row; one entry per inflated row.
     */
    private List<TextView> titleItems = new ArrayList<TextView>();
    /**
     * Cells 1 to 4 of each row, four per row whatever the site count.
     */
    private List<TextView> textItems = new ArrayList<TextView>();
    /**
     * Four vertical lines per row.
     */
    private List<View> dividerLines = new ArrayList<View>();
    /**
     * Reused per row and cleared each time, so after setCollection it holds only the last row's
     * five cells.
     */
    private ArrayList<View> itemViews =new ArrayList<View>(); ;
    private List<NavSecondTitleView> secondTitles = new ArrayList<NavSecondTitleView>();
	/**
	 * Holds both the separator under each category title and the dashed divider placed in each
	 * row.
	 */
	private List<DashedBackgroundView> separators = new ArrayList<DashedBackgroundView>();
    public NavOfSitesCollection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollection(DaoHangActivity activity, CollectionSites collection, boolean nightMode) {
        this.activity = activity;
        // Removes views from earlier calls, and the lists that hold them, before the sections are
        // added again.
        removeAllViews();
        titleItems.clear();
        textItems.clear();
        dividerLines.clear();
        itemViews.clear();
        secondTitles.clear();
        separators.clear();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(nightMode ? R.drawable.wbs_item_background_night : R.drawable.wbs_content_bg);
        // A null collection, a null group or an empty group leaves the view empty apart from its
        // background.
        if (collection != null && collection.group != null && collection.group.size() > 0) {
            int categoryCount = 0;
            List<CategorySites> categoryRows = collection.group;
            for (CategorySites category : categoryRows) {
                categoryCount++;
                // Categories with a null or empty site list add nothing, not even a title.
                if (category.site != null && category.site.size() > 0) {
                	// 第一步，添加标题
                    NavSecondTitleView secondTitle = new NavSecondTitleView(context, nightMode, false);
                    // A null name leaves the title view as constructed.
                    if (category.cname != null) {
                        secondTitle.setTitle(category.cname);
                    }
                    addView(secondTitle);
                    secondTitles.add(secondTitle);
                    // 第二步，添加分割线
                    DashedBackgroundView separator = new DashedBackgroundView(context, nightMode);
					addView(separator);
                    separators.add(separator);
                    // 第三步，添加站点
                    for (int rowIndex = 0; rowIndex < category.site.size(); rowIndex++) {
                        List<NavSite> sites = category.site.get(rowIndex);
                        // Null or empty groups inflate no row.
                        if (sites != null && sites.size() > 0) {
                            View rowView = LayoutInflater.from(context).inflate(R.layout.nav_sites_collection, null);
                            View item0 = rowView.findViewById(R.id.layout_c_item0);
                            View item1 = rowView.findViewById(R.id.layout_c_item1);
                            View item2 = rowView.findViewById(R.id.layout_c_item2);
                            View item3 = rowView.findViewById(R.id.layout_c_item3);
                            View item4 = rowView.findViewById(R.id.layout_c_item4);
                            
                            View vLine1 = rowView.findViewById(R.id.layout_c_vline1);
                            View vLine2 = rowView.findViewById(R.id.layout_c_vline2);
                            View vLine3 = rowView.findViewById(R.id.layout_c_vline3);
                            View vLine4 = rowView.findViewById(R.id.layout_c_vline4);
                            // Each row gets its own dashed divider inside its site container.
                            LinearLayout dividerLayout = (LinearLayout) rowView.findViewById(R.id.layout_site);
                            DashedBackgroundView divider = new DashedBackgroundView(context, nightMode);
							dividerLayout.addView(divider);
                            separators.add(divider);
                            dividerLines.add(vLine1);
                            dividerLines.add(vLine2);
                            dividerLines.add(vLine3);
                            dividerLines.add(vLine4);
                            addView(rowView);
                            itemViews.clear();
                            itemViews.add(item0);
                            itemViews.add(item1);
                            itemViews.add(item2);
                            itemViews.add(item3);
                            itemViews.add(item4);
                            // All five cells are recorded even when the group has fewer sites, so
                            // setNightMode recolours empty slots too.
                            titleItems.add((TextView) item0);
                            textItems.add((TextView) item1);
                            textItems.add((TextView) item2);
                            textItems.add((TextView) item3);
                            textItems.add((TextView) item4);
                            // Sites past the fifth are ignored; for example, a group of 7 fills
                            // five cells and drops two.
                            int size = Math.min(sites.size(), 5);
                            for (int i = 0; i < size; i++) {
                                NavSite site = sites.get(i);
                                TextView v = (TextView) itemViews.get(i);
                                if (this.activity != null) {
                                    v.setOnClickListener(this.activity.websiteBtnClickListener);
                                }
                                // Slot 0 gets the title colour and the others the default colour;
                                // setNightMode at the end replaces these with its own colour
                                // choices.
                                if(i==0){
                                	v.setText(site.t);
                                    v.setTextColor(context.getResources().getColor(R.color.wbs_site_title_color));
                                }else{
                                	v.setText(site.t);
                                    v.setTextColor(context.getResources().getColor(R.color.wbs_default_text_color));
                                }
                                v.setTag(site);
                                v.setTag(R.tag.website_nav_url, site.u);
                                v.setTag(R.tag.website_nav_title, site.t);
                                v.setTag(R.tag.website_nav_wid, site.id);
                            }
                        }
                    }
                }
            }
        }
        setNightMode(nightMode);
    }

    @Override
    public void setNightMode(Boolean nightMode) {
        setBackgroundResource(nightMode ? R.drawable.wbs_item_background_night : R.drawable.wbs_content_bg);

        for (View line : dividerLines) {
            line.setBackgroundColor(context.getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
        }
        for (NavSecondTitleView secondTitle : secondTitles) {
            secondTitle.setNightMode(nightMode);
        }
        // Reaches only the last row's cells; the title and text loops below then give every cell
        // the same backgrounds.
        for (View item : itemViews) {
            item.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
        }
        if (separators != null && separators.size() > 0) {
    		for (DashedBackgroundView separator : separators) {
    			separator.setNightMode(nightMode);
    		}
    	}
        if (titleItems != null && titleItems.size() > 0) {
            for (TextView title : titleItems) {
            	 title.setTextColor(getResources().getColor(nightMode ? R.color.wbs_site_title_ngiht_color : R.color.wbs_site_title_color));
                 title.setBackgroundResource(  nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
		            }
		        }
        if (textItems != null && textItems.size() > 0) {
            for (TextView text : textItems) {
            	text.setTextColor(getResources().getColor(nightMode ? R.color.wbs_title_night_color : R.color.wbs_default_text));
                text.setBackgroundResource(  nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
		            }
		        }
    }
}
