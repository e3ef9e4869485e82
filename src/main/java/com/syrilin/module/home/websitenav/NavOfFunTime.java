/*
 * Joke section. On first use bindFunTime builds the rows, a divider and a more-jokes bar;
 * afterwards it only refreshes the text and tags of the existing rows. addNewsItems inflates one
 * headline row per item into a RelativeLayout and chains each row below the previous one by view
 * id. It keeps each row's clickable inner layout in newsViews, which setNightMode and updateNews
 * walk.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrilin.DaoHangActivity;
import com.syrilin.NightModeListener;
import com.syrilin.module.home.model.Advertisement;
import com.syrilin.module.home.model.NavNews;
import com.syrilin.module.home.model.funTime;
import com.jisu2345.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 内涵小话的布局
 */
public class NavOfFunTime extends BaseNavLinearLayout implements NightModeListener {

	private List<View> newsViews = new ArrayList<View>();
	private NavAdView moreBar;
	private NavHorizontaLine divider;
	private LayoutInflater inflater;
	/**
	 * Stored by bindFunTime so the colors chosen while rows, divider and more bar are built match
	 * the current mode.
	 */
	private boolean nightMode;

	public NavOfFunTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		this.groupItemPadding = (int)getResources().getDimension(R.dimen.wbs_nav_group_item_padding);
		inflater = LayoutInflater.from(context);
	}

	private void addFunTimeViews(funTime data) {
		if (data != null) {
			if (data.funs != null && data.funs.size() > 0) {
				addNewsItems(data.funs);
			}

			// new horizantal line
			divider = new NavHorizontaLine(activity);
			divider.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
			this.addView(divider);
			
			// the more bar
			Advertisement more =  new Advertisement();
			more.t = "更多笑话";
			more.u = data.more;
			moreBar = new NavAdView(context, activity, more);
			moreBar.setNightMode(nightMode);
			this.addView(moreBar.getView());
		}
	}
	
	private void addNewsItems(List<NavNews> inputs) {
		if (inputs != null) {
			RelativeLayout itemLayout = new RelativeLayout(this.context);
			itemLayout.setPadding(0, 0, 0,(int) getResources().getDimension(R.dimen.wbs_nav_fun_line_padding_b));
			for (int i = 0; i < inputs.size(); i++) {
				View newsView = inflater.inflate(R.layout.nav_headnews_item, null);
				// Ids start at 1: row i gets id i + 1, which gives the next row a positive id to
				// anchor to.
				newsView.setId(1 + i);
				RelativeLayout newsLayout = (RelativeLayout) newsView.findViewById(R.id.layout_news);
				TextView titleView = (TextView) newsView
						.findViewById(R.id.tv_nav_headnews_content);
				titleView.setTextColor(nightMode ? context.getResources().getColor(R.color.wbs_recommend_text_color_night) : context.getResources().getColor(R.color.wbs_default_text_color));
				titleView.setText(inputs.get(i).t);
				newsLayout.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
				if (activity != null) {
					newsLayout.setOnClickListener(activity.websiteBtnClickListener);
				}
				
				newsLayout.setTag(inputs.get(i));
				newsLayout.setTag(R.tag.website_nav_url, inputs.get(i).u);
				newsLayout.setTag(R.tag.website_nav_title, inputs.get(i).t);
				// This url status tag is the same for every joke row, and updateNews does not
				// change it.
				newsLayout.setTag(R.tag.website_nav_url_status, "xiaohuacontent");
				// The list keeps the inner clickable layout rather than the inflated root, so
				// night mode and updates act on that layout.
				newsViews.add(newsLayout);
				
				RelativeLayout.LayoutParams newsLP = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				if (i > 0) {
					// (i + 1) - 1 equals i, the id of the previous row; for i = 2, the row with id
					// 3 is placed below id 2.
					newsLP.addRule(RelativeLayout.BELOW, (i + 1) - 1);
					itemLayout.addView(newsView, newsLP);
				}else{
					itemLayout.addView(newsView, newsLP);
				}
				
			}
			this.addView(itemLayout);

		}
	}
	
	public void bindFunTime(DaoHangActivity activity, funTime data, boolean nightMode){
		this.nightMode = nightMode;
		// Assigned before building, so addNewsItems can attach the activity's click listener and
		// the divider uses the activity as its context.
		this.activity = activity;
		
		// data must not be null. When rows exist, only their text and tags refresh and the row
		// count never changes; rows past the end of inputs keep their content.
		if(newsViews.size() > 0){
			updateNews(data.funs);
			
			if (moreBar != null && !TextUtils.isEmpty(data.more)) {
				moreBar.setTitle(data.more);
			}
		}else{
			newsViews.removeAll(newsViews);
			// Clears children left from an earlier bind that produced no rows, such as a divider
			// and a more bar, before rebuilding.
			this.removeAllViews();
			
			addFunTimeViews(data);
		}
		
		setNightMode(nightMode);
	}
	public void updateNews(List<NavNews> inputs){
		if(inputs != null ){
			// Stops at the shorter list: with 5 rows and 3 inputs only rows 0 to 2 change, and a
			// null input leaves its row as it was.
			for(int i = 0 ;i < newsViews.size() && i < inputs.size();i++){
				if(inputs.get(i) != null){
					TextView titleView =(TextView)(newsViews.get(i).findViewById(R.id.tv_nav_headnews_content));
					titleView.setText(inputs.get(i).t);
					newsViews.get(i).setTag(inputs.get(i));
					newsViews.get(i).setTag(R.tag.website_nav_url, inputs.get(i).u);
					newsViews.get(i).setTag(R.tag.website_nav_title, inputs.get(i).t);
				}
			}
		}
	}

	@Override
	public void setNightMode(Boolean nightMode) {
		// The padding is saved and restored around the background change, because setting a
		// background resource can replace the view's padding with the drawable's own padding.
		int paddingT = getPaddingTop();
		int paddingB = getPaddingBottom();
		int paddingL = getPaddingLeft();
		int paddingR = getPaddingRight();
		
		setBackgroundResource(nightMode ? R.drawable.wbs_item_background_night : R.drawable.wbs_content_bg);
		setPadding(paddingL, paddingT, paddingR, paddingB);
		
		if(newsViews != null && newsViews.size() > 0){
			for(View v : newsViews){
				v.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
				TextView tv =(TextView)(v.findViewById(R.id.tv_nav_headnews_content));
				tv.setTextColor(getResources().getColor(nightMode ? R.color.wbs_recommend_text_color_night :R.color.wbs_default_text_color));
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
