/*
 * Title bar above a browser page that shows the page title, a search or state button and a load
 * progress bar. A second mode swaps the URL input row for a back-to-news row and changes the bar
 * height. Clicking the title or state button opens the URL entry activity for a result with
 * request code 100, and the back-to-news row reopens the news list. Progress runs on a 0–1000
 * scale; reaching 1000 posts a HideProgressTask that hides the bar after the current message.
 * Night mode swaps backgrounds, text colour and icons.
 */
package com.syrilin.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrilin.NightModeListener;
import com.syrilin.browser.urlenter.BrowserUrlEnterActivity;
import com.syrilin.common.util.AppUtils;
import com.jisu2345.R;
import com.statistic2345.core.StatisticAgent;

public class TitleBarView extends RelativeLayout implements
		View.OnClickListener, NightModeListener {
	
	
	
	private WebView webView;
	private TextView titleText;
	/**
	 * Package-visible so HideProgressTask can hide it.
	 */
	ProgressBar progressBar;
	
	private ImageView stateButton;
	
	private RelativeLayout titleInput;
	private RelativeLayout backToNewBar;
	private RelativeLayout titleBar;
	private LinearLayout backToNews;
	private View inputDivider;
	
	public TitleBarView(Context context, WebView webView) {
		super(context);
		this.webView = webView;
		initViews();
	}
	
	
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.top_title_view, this);
		titleText= (TextView) findViewById(R.id.titleTextView);
		stateButton = (ImageView) findViewById(R.id.statebutton);
		progressBar = (ProgressBar) findViewById(R.id.webviewprogress);
		// A maximum of 1000 sets the scale that setProgress checks against.
		progressBar.setMax(1000);
		
		stateButton.setOnClickListener(this);
		titleText.setOnClickListener(this);
		titleInput = (RelativeLayout)findViewById(R.id.browserTitleInput);
		backToNewBar = (RelativeLayout)findViewById(R.id.browserBackToNewBar);
		backToNews = (LinearLayout)findViewById(R.id.browserBackToNews);
		titleBar = (RelativeLayout) findViewById(R.id.browserTitleBar);
		backToNews.setOnClickListener(this);
		inputDivider = findViewById(R.id.titleInputDivider);
	}
	

	/**
	 * 打开新闻主界面
	 * 
	 * @param context
	 */
	private void openNewsList(Context context) {
		if(context != null){
			AppUtils.openNewsAfterClearing(context);
		}
	}

	
	/**
	 * Shows exactly one of the two rows and resizes the bar to match the chosen mode.
	 */
	public void setTitleBarMode(boolean isBackMode){
		if(isBackMode){
			titleInput.setVisibility(View.GONE);
			backToNewBar.setVisibility(View.VISIBLE);
		}else{
			titleInput.setVisibility(View.VISIBLE);
			backToNewBar.setVisibility(View.GONE);
		}
		setTitleBarHeight(isBackMode);
	}
	
	public String getTitle(){
		return (String) titleText.getText();
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are ignored when there is no context or WebView.
		if(getContext() == null || webView == null){
			return;
		}
		switch (v.getId()) {
		case R.id.browserBackToNews://从二级页回到新闻页
			openNewsList(getContext());
			break;
		case R.id.statebutton:// 打开网址输入页
		case R.id.titleTextView:
				Intent intent = new Intent(getContext(), BrowserUrlEnterActivity.class);
				((Activity)getContext()).startActivityForResult(intent,100);
				StatisticAgent.onEvent(getContext(), "urlsousou");
			break;

		}

	}


	@Override
	public void setNightMode(Boolean isNightMode) {
		if(titleBar!=null){
			if(isNightMode){
				
				titleBar.setBackgroundResource(R.drawable.wbs_item_background_night);
			}else{
				titleBar.setBackgroundResource(R.drawable.wbs_base_title_bg_drawable);
			}
		}
		if (titleText != null) {
			if (isNightMode) {
				titleText.setTextColor(getResources().getColor(
						R.color.wbs_search_hint_text_color_night));// 修改输入框字体颜色
				titleText.setBackgroundResource(R.drawable.wbs_search_background_night); // 修改输入框背景
			} else {
				titleText.setTextColor(getResources().getColor(R.color.web_title_text_color));// 修改输入框文字颜色
				titleText.setBackgroundResource(R.drawable.wbs_nav_search_bg);
			}
		}
		if(inputDivider!=null){
			if(isNightMode){
				inputDivider.setBackgroundColor(getResources().getColor(
						R.color.website_base_line_night));// 修改输入框分割线颜色
			}else{

				inputDivider.setBackgroundColor( getResources().getColor(
						R.color.web_title_input_divder_color));// 修改输入框分割线颜色
			}
		}
		if (stateButton != null) {
			if (isNightMode) {
				stateButton.setImageResource(R.drawable.wbs_search_icon_night);
			} else {
				stateButton.setImageResource(R.drawable.wbs_search_icon);
			}
		}
		if (backToNewBar != null) {
			if (isNightMode) {
				backToNewBar.setBackgroundColor(getResources().getColor(
						R.color.wbs_background_night_light));// 修改返回新闻栏背景
			} else {
				backToNewBar.setBackgroundColor(getResources().getColor(R.color.wbs_base_title_color));
			}
		}
	}
	
	public void setProgress(int progress){
		// Values outside 1..1000 hide the bar at once. For example, 0 or 1200 hide it, and 500
		// shows it half full.
		if(progress<=0||progress>1000){
			progressBar.setVisibility(View.INVISIBLE);
		}else{
			if(progressBar.getVisibility()!=View.VISIBLE){
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(progress);
		}
		// At exactly 1000 the bar is first shown full, then hidden by the posted task once the
		// current message is done.
		if(progress==1000){
			// 加载完成后在消息队列中隐藏进度条
			post(new HideProgressTask(this));

		}
	}

	public void setTitle(String title){
		titleText.setText(title);
	}
	
	/**
	 * Gives titleBar RelativeLayout params of full width, with a height taken from
	 * browser_back_height in back mode or browser_intput_height otherwise.
	 */
	public void setTitleBarHeight(boolean isBackMode) {
		LayoutParams params;
		int width = LayoutParams.MATCH_PARENT;
		int height;
		if(isBackMode){
			height = getContext().getResources().getDimensionPixelOffset(R.dimen.browser_back_height);
		}else{
			height = getContext().getResources().getDimensionPixelOffset(R.dimen.browser_intput_height);
		}
		
		params = new LayoutParams(width, height);
		titleBar.setLayoutParams(params);
	}
}
