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

/**
 * Category sections, each made of a title, a dashed separator, then rows of five where the first
 * slot is the row title. Views that change with night mode are kept in lists for recolouring.
 */
public class NavOfSitesCollection extends BaseNavLinearLayout implements NightModeListener {

    private List<TextView> titleItems = new ArrayList<TextView>();
    private List<TextView> textItems = new ArrayList<TextView>();
    private List<View> dividerLines = new ArrayList<View>();
    private ArrayList<View> itemViews =new ArrayList<View>(); ;
    private List<NavSecondTitleView> secondTitles = new ArrayList<NavSecondTitleView>();
	private List<DashedBackgroundView> separators = new ArrayList<DashedBackgroundView>();
    public NavOfSitesCollection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollection(DaoHangActivity activity, CollectionSites ndata, boolean nightMode) {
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
        if (ndata != null && ndata.group != null && ndata.group.size() > 0) {
            int gsize = 0;
            List<CategorySites> categoryRows = ndata.group;
            for (CategorySites c : categoryRows) {
                gsize++;
                // Categories with no site rows are skipped entirely, title included. A null cname
                // leaves the title view without text.
                if (c.site != null && c.site.size() > 0) {
                	// 第一步，添加标题
                    NavSecondTitleView secondTitle = new NavSecondTitleView(context, nightMode, false);
                    if (c.cname != null) {
                        secondTitle.setTitle(c.cname);
                    }
                    addView(secondTitle);
                    secondTitles.add(secondTitle);
                    // 第二步，添加分割线
                    DashedBackgroundView separator = new DashedBackgroundView(context, nightMode);
					addView(separator);
                    separators.add(separator);
                    // 第三步，添加站点
                    for (int m = 0; m < c.site.size(); m++) {
                        List<NavSite> sites = c.site.get(m);
                        if (sites != null && sites.size() > 0) {
                            View sc = LayoutInflater.from(context).inflate(R.layout.nav_sites_collection, null);
                            View c1 = sc.findViewById(R.id.layout_c_item0);
                            View t1 = sc.findViewById(R.id.layout_c_item1);
                            View m1 = sc.findViewById(R.id.layout_c_item2);
                            View y1 = sc.findViewById(R.id.layout_c_item3);
                            View y2 = sc.findViewById(R.id.layout_c_item4);
                            
                            View vLine1 = sc.findViewById(R.id.layout_c_vline1);
                            View vLine2 = sc.findViewById(R.id.layout_c_vline2);
                            View vLine3 = sc.findViewById(R.id.layout_c_vline3);
                            View vLine4 = sc.findViewById(R.id.layout_c_vline4);
                            LinearLayout dividerLayout = (LinearLayout) sc.findViewById(R.id.layout_site);
                            // The row's dashed divider goes inside its layout_site container
                            // rather than between rows in this view.
                            DashedBackgroundView divider = new DashedBackgroundView(context, nightMode);
							dividerLayout.addView(divider);
                            separators.add(divider);
                            dividerLines.add(vLine1);
                            dividerLines.add(vLine2);
                            dividerLines.add(vLine3);
                            dividerLines.add(vLine4);
                            addView(sc);
                            // itemViews is reset for every row, so after setCollection it holds
                            // only the last row's five views. Backgrounds for all rows are also
                            // set through titleItems and textItems in setNightMode.
                            itemViews.clear();
                            itemViews.add(c1);
                            itemViews.add(t1);
                            itemViews.add(m1);
                            itemViews.add(y1);
                            itemViews.add(y2);
                            titleItems.add((TextView) c1);
                            textItems.add((TextView) t1);
                            textItems.add((TextView) m1);
                            textItems.add((TextView) y1);
                            textItems.add((TextView) y2);
                            // Only the first five sites of a row are shown. Slots past the row's
                            // size get no text, tag or listener, but they are still recoloured.
                            int size = Math.min(sites.size(), 5);
                            for (int i = 0; i < size; i++) {
                                NavSite n = sites.get(i);
                                TextView v = (TextView) itemViews.get(i);
                                // Without an activity the sites show but do not respond to clicks.
                                if (this.activity != null) {
                                    v.setOnClickListener(this.activity.websiteBtnClickListener);
                                }
                                // Text colours set here are replaced by setNightMode at the end of
                                // setCollection.
                                if(i==0){
                                	v.setText(n.t);
                                    v.setTextColor(context.getResources().getColor(R.color.wbs_site_title_color));
                                }else{
                                	v.setText(n.t);
                                    v.setTextColor(context.getResources().getColor(R.color.wbs_default_text_color));
                                }
                                v.setTag(n);
                                v.setTag(R.tag.website_nav_url, n.u);
                                v.setTag(R.tag.website_nav_title, n.t);
                                v.setTag(R.tag.website_nav_wid, n.id);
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

        for (View dl : dividerLines) {
            dl.setBackgroundColor(context.getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
        }
        for (NavSecondTitleView t : secondTitles) {
            t.setNightMode(nightMode);
        }
        for (View m : itemViews) {
            m.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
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
