/*
 * Scrolls the home content vertically so the weather block slides out of view. onLayout records
 * the weather height and finds the search view. setY clamps the scroll, toggles search visibility
 * and stores the requested offset. resetToTop undoes that.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jisu2345.R;

import java.util.Timer;

/*
 * 首页布局形式
 */
public class DaohangSlidingLayout extends LinearLayout{
	NavOfSearch searchView;
	int weatherHeight;//天气布局的高度
	
	int slideRange = 8;
	private int scrollOffset = 0;
	Timer scrollTimer ;
	
	public DaohangSlidingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}
	
	public DaohangSlidingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}
	public void resetToTop(){
		// Acts only when the layout has been scrolled; at offset 0 there is nothing to reset.
		if(scrollOffset != 0){
			scrollTo(0, 0);
			invalidate();
			scrollOffset = 0;
			if(searchView != null){
				searchView.setSearchVisible(true);
			}
		}
	}
	/**
	 * Creates the timer once and reuses it; each call schedules another ScrollTask that starts
	 * immediately and repeats every 10 ms.
	 */
	public void startSlideTimer(){
		if(scrollTimer == null){
			scrollTimer = new Timer();
		}
		scrollTimer.schedule(new ScrollTask(this), 0, 10);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		//记录天气布局的高度，并查找搜索栏
		View v = findViewById(R.id.layout_nav_weather);
		if(v!=null){
			weatherHeight =v.getHeight();
		}
		v = findViewById(R.id.layout_nav_search);
		if(v!=null && v instanceof NavOfSearch){
			searchView = (NavOfSearch)v;
		}
	}
	@Override
	public void scrollBy(int x, int y) {
		
		super.scrollBy(x, y);
	}
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	/**
	 * Scrolls at most to weatherHeight. With weatherHeight 120, y 50 scrolls to 50 and keeps
	 * search visible, while y 200 scrolls to 120 and turns search off, yet scrollOffset stores
	 * 200.
	 */
	public void setY(int y){
		if(y < weatherHeight){
			scrollTo(0, y);
			invalidate();
			if(searchView != null){
				searchView.setSearchVisible(true);
			}
		}else{
			scrollTo(0, weatherHeight);
			invalidate();
			if(searchView != null){
				searchView.setSearchVisible(false);
			}
		}
		scrollOffset = y;
	}
	
}
