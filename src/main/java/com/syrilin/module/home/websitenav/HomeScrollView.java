/*
 * Scroll container for the home page. It mirrors its vertical scroll into the sliding layout set
 * through setView, and on finger release it snaps either to the top or to the weather height.
 * Every touch event first notifies the optional listener.
 */
package com.syrilin.module.home.websitenav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.jisu2345.R;

/*
 * 首页布局形式
 */
public class HomeScrollView extends ScrollView{

	private DaohangSlidingLayout slidingLayout;
	private TouchListener touchListener;
	private int weatherHeight;
	
	public HomeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		weatherHeight = getResources().getDimensionPixelOffset(R.dimen.wbs_nav_weather_height);
	}
	
    @SuppressLint("NewApi")
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
    	if(touchListener != null){
    		touchListener.onTouch();
    	}
    	// On release with weatherHeight 100: scrollY 70 snaps to 100, scrollY 30 snaps to 0, and
    	// exactly 50, or 100 and above, is left alone. This weatherHeight comes from a dimension
    	// resource, not from the measured weather view that the sliding layout uses.
    	switch (ev.getAction()) {
    	case MotionEvent.ACTION_UP:
    		if(slidingLayout != null){
    			if(getScrollY()> weatherHeight / 2 
    					&& getScrollY()<weatherHeight){
    				slidingLayout.setY(weatherHeight);
    				scrollTo(0, weatherHeight);
    			}else if(getScrollY() < weatherHeight / 2){
    				slidingLayout.setY(0);
    				scrollTo(0, 0);
    			}
    		}
    	case MotionEvent.ACTION_MOVE:
    	case MotionEvent.ACTION_DOWN:
    		break;
		}
    	return super.dispatchTouchEvent(ev);
	}
	

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(slidingLayout != null){
        	slidingLayout.setY(getScrollY());
        }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	public void setView(DaohangSlidingLayout slidingLayout) {
		this.slidingLayout = slidingLayout;
	}
	
	public void setListener(TouchListener touchListener){
		this.touchListener = touchListener;
	}
	
}
