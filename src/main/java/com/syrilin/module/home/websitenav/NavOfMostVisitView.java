/*
 * The most-visited sites block. bindSites stores the activity and site list, creates the tile
 * container once, fills it via refresh and wires the title row's action text to
 * DeleteConfirmClickListener. refresh rebuilds rows of four tiles from the sites and the
 * deleteMode flag, and records every tile, separator line and dashed divider so setNightMode can
 * restyle them. enterDeleteMode and exitDeleteMode flip the flag and call refresh again with the
 * container from bindSites, so bindSites must run first.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.DaoHangActivity;
import com.syrilin.NightModeListener;
import com.syrilin.module.home.HomeFragment;
import com.syrilin.module.home.model.NavSite;
import com.jisu2345.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 最常访问的布局：每行四个网址，最后是添加按钮；删除模式下点击网址即删除
 */
public class NavOfMostVisitView extends BaseNavLinearLayout implements NightModeListener {

	/**
	 * Created on the UI thread while the layout is inflated; message 1 reloads the sites.
	 */
	Handler handler;
	/**
	 * The list from the last bindSites. exitDeleteMode redraws from it, while enterDeleteMode
	 * draws the list it is given without storing it.
	 */
	List<NavSite> sites;
	boolean nightMode;
	/**
	 * Holds the rows of tiles; rebuilt by refresh.
	 */
	LinearLayout container;
	private NavTitleView titleView;
	private boolean deleteMode;

	private List<TextView> tiles = new ArrayList<TextView>();
	private List<View> lines = new ArrayList<View>();
	private List<DashedBackgroundView> dividers = new ArrayList<DashedBackgroundView>();

	public NavOfMostVisitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		handler = new MostVisitHandler(this);
	}

	public void setNavTitleView(NavTitleView titleView) {
		this.titleView = titleView;
	}

	public void bindSites(HomeFragment fragment, DaoHangActivity activity, List<NavSite> sites, boolean night, NavTitleView titleRow) {
		this.activity = activity;
		this.sites = sites;
		// Created once, so a later bindSites replaces only the tiles instead of stacking another
		// container.
		if (container == null) {
			container = new LinearLayout(context);
			container.setOrientation(LinearLayout.VERTICAL);
			addView(container);
		}
		refresh(context, sites, night, container);
		// Each bind sets a new listener on the title row, replacing the one from before.
		titleRow.getTitleDes().setOnClickListener(new DeleteConfirmClickListener(this, titleRow));
	}

	/**
	 * Rebuilds the tiles in rows of four. In normal mode each tile opens its site and an add tile
	 * follows the sites; in delete mode a tap on a tile removes its site.
	 */
	void refresh(Context context, List<NavSite> sites, boolean night, LinearLayout container) {
		this.nightMode = night;
		container.removeAllViews();
		tiles.clear();
		lines.clear();
		dividers.clear();
		// Null sites counts as none, so normal mode still shows a single add tile.
		int siteCount = sites == null ? 0 : sites.size();
		// Normal mode needs one slot more for the add tile. E.g. 5 sites: count 6, rows 0 and 1 (8
		// is not below 6), tiles 0 to 4 are sites, 5 is the add tile, 6 and 7 are empty. In delete
		// mode 4 sites make one row, and 0 sites make none.
		int count = deleteMode ? siteCount : siteCount + 1;
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int row = 0; row * 4 < count; row++) {
			// Dashed dividers go between rows, never above the first.
			if (row > 0) {
				DashedBackgroundView divider = new DashedBackgroundView(context, night);
				container.addView(divider);
				dividers.add(divider);
			}
			View rowView = inflater.inflate(R.layout.nav_recommend_sites, container, false);
			// Each row's three separator lines are kept so setNightMode can recolor them.
			lines.add(rowView.findViewById(R.id.line1));
			lines.add(rowView.findViewById(R.id.line2));
			lines.add(rowView.findViewById(R.id.line3));
			TextView[] cells = {
					(TextView) rowView.findViewById(R.id.layout_hot_item0),
					(TextView) rowView.findViewById(R.id.layout_hot_item1),
					(TextView) rowView.findViewById(R.id.layout_hot_item2),
					(TextView) rowView.findViewById(R.id.layout_hot_item3)};
			for (int j = 0; j < 4; j++) {
				TextView v = cells[j];
				// All four cells are recorded, including empty ones, so night mode colors the
				// whole row.
				tiles.add(v);
				int i = row * 4 + j;
				if (i < siteCount) {
					NavSite site = sites.get(i);
					v.setText(site.t);
					if (deleteMode) {
						// A delete icon drawn to the right of the site name marks the tile as
						// removable.
						v.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wbs_mostvisit_del, 0);
						v.setOnClickListener(new SiteDeleteClickListener(this, site));
					} else {
						// The same url and title tags as the news rows, plus the site id, for the
						// activity's shared click listener.
						v.setTag(site);
						v.setTag(R.tag.website_nav_url, site.u);
						v.setTag(R.tag.website_nav_title, site.t);
						v.setTag(R.tag.website_nav_wid, site.id);
						if (activity != null) {
							v.setOnClickListener(activity.websiteBtnClickListener);
						}
					}
				} else if (i == siteCount && !deleteMode) {
					v.setText("+ 添加");
					v.setOnClickListener(new AddSiteClickListener(this));
				} else if (!deleteMode) {
					// the empty places after the add tile add a site too
					v.setOnClickListener(new AddSiteViewListener(this));
				}
			}
			container.addView(rowView);
		}
		// The newly inflated views carry layout defaults until the current mode's colors are
		// applied here.
		setNightMode(night);
	}

	/**
	 * Enters delete mode: every tile now removes its site when tapped.
	 */
	void enterDeleteMode(List<NavSite> sites) {
		deleteMode = true;
		refresh(context, sites, nightMode, container);
	}

	/**
	 * Called when the title row reads "确定": leaves delete mode and restores the row.
	 */
	void exitDeleteMode(NavTitleView titleRow) {
		// Restores the title row's normal-mode text, color state list and left delete icon before
		// the tiles are redrawn.
		titleRow.getTitleDes().setText("删除网址");
		titleRow.getTitleDes().setTextColor(getResources().getColorStateList(nightMode ? R.color.wbs_title_des_night_color : R.color.wbs_title_des_color));
		titleRow.getTitleDes().setCompoundDrawablesWithIntrinsicBounds(R.drawable.wbs_mostvisit_del, 0, 0, 0);
		deleteMode = false;
		refresh(context, sites, nightMode, container);
	}

	@Override
	public void setNightMode(Boolean nightMode) {
		this.nightMode = nightMode;
		setBackgroundResource(nightMode ? R.drawable.wbs_item_background_night : R.drawable.wbs_content_bg);
		for (TextView v : tiles) {
			// Tiles take recommend colors and backgrounds, while lines take the base-line color of
			// the mode.
			v.setTextColor(getResources().getColor(nightMode ? R.color.wbs_recommend_text_color_night : R.color.wbs_recommend_text_color));
			v.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_title_bg);
		}
		for (View v : lines) {
			v.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
		}
		for (DashedBackgroundView d : dividers) {
			d.setNightMode(nightMode);
		}
	}
}
