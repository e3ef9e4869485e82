/*
 * Vertical, centered container with title, subtitle and score text views. Its night-mode handler
 * swaps the item background and recolors whichever text views are set.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.NightModeListener;
import com.syrilin.common.util.AppUtils;
import com.jisu2345.R;

public class ImageTextView extends LinearLayout implements NightModeListener {
    private TextView titleView;
	private TextView subtitleView;
	private TextView scoreView; 
	
	private Context context;
	
	private final float aspectRatio = 1.33f;
	
	private final String TAG = ImageTextView.class.getSimpleName();
	
	public ImageTextView(Context context) {
		this(context, null);
	}
	
	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// Starts with the day background; setNightMode switches between the day and night item
		// drawables.
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		
		setBackgroundResource(R.drawable.website_item_bg);
		
	}
	
	@SuppressWarnings("deprecation")
	private void setTextViewSingleLine(TextView view){
		// Both branches make the view single-line, whatever the platform version.
		if (AppUtils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
			view.setSingleLine();
		} else {
			view.setSingleLine();
		}
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void setNightMode(Boolean nightMode) {
		setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
		
		// Each text view is optional; null ones are skipped, so recoloring works before or without
		// them being set.
		if(titleView != null){
			titleView.setTextColor(getResources().getColor(nightMode ? R.color.wbs_title_night_color :R.color.wbs_default_text_color));
		}
		
		if(scoreView != null){
			scoreView.setTextColor(getResources().getColor(nightMode ? R.color.wbs_video_score_text_color_night : R.color.wbs_video_score_text_color));
		}
		
		// The subtitle uses the score colors rather than the title colors.
		if(subtitleView != null){
			subtitleView.setTextColor(getResources().getColor(nightMode ? R.color.wbs_video_score_text_color_night : R.color.wbs_video_score_text_color));
		}
	}

}
