package com.syrilin.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

/**
 * Draws an underline below the current tab that follows the pager while it is swiped, and keeps
 * the TabHost on the pager's page.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private TabHost tabHost;
	private int currentPage;
	private float positionOffset;
	private boolean fades = true;

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF2A8CE6);
	}

	/**
	 * Binds the indicator to the pager and the tabs it mirrors.
	 */
	public void setViewPager(ViewPager pager, TabHost host) {
		this.viewPager = pager;
		this.tabHost = host;
		this.currentPage = pager.getCurrentItem();
		pager.addOnPageChangeListener(this);
		invalidate();
	}

	/**
	 * With fades on, the line is drawn only while the pager moves.
	 */
	public void setFades(boolean fades) {
		this.fades = fades;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null) {
			return;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0 || (fades && positionOffset == 0f)) {
			return;
		}
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.currentPage = position;
		this.positionOffset = positionOffset;
		invalidate();
	}

	public void onPageSelected(int position) {
		this.currentPage = position;
		this.positionOffset = 0f;
		if (tabHost != null) {
			tabHost.setCurrentTab(position);
		}
		invalidate();
	}

	public void onPageScrollStateChanged(int state) {
	}
}
