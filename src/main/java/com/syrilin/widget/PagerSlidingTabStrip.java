package com.syrilin.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jisu2345.R;

/**
 * A row of tabs, one per page of a CustomViewPagerInternal, with a bar under the current tab that
 * follows the swipe. Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Gets the page events after the strip; set with setOnPageChangeListener. */
    PageChangeCallback pageChangeListener;

    CustomViewPagerInternal pager;

    LinearLayout tabsLayout;

    /** Page the indicator starts from and how far it is towards the next one, 0 to 1. */
    int scrollPosition = 0;

    float scrollOffset = 0f;

    private int lastScrollX = 0;

    private final Paint indicatorPaint = new Paint();

    private final int indicatorHeight;

    private ColorStateList tabTextColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.start_tab_indicator_height);
        indicatorPaint.setAntiAlias(true);
        setColors(getResources().getColorStateList(R.color.start_tab_text),
                getResources().getColor(R.color.start_tab_indicator));
    }

    /**
     * Builds one tab per page, titled by the adapter's getPageTitle, and follows the pager from
     * now on. The pager must have its adapter.
     */
    public void setViewPager(CustomViewPagerInternal viewPager) {
        pager = viewPager;
        pager.setPageChangeCallback(new TabPageChangeListener(this));
        tabsLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setTextColor(tabTextColor);
            tab.setFocusable(true);
            tab.setOnClickListener(new PagerTabClickListener(this, i));
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        scrollPosition = pager.getCurrentItem();
        scrollOffset = 0f;
        scrollToTab(scrollPosition, 0);
    }

    public void setOnPageChangeListener(PageChangeCallback listener) {
        pageChangeListener = listener;
    }

    /**
     * Tab text colours (with a selected state) and the indicator colour, e.g. for night mode.
     */
    public void setColors(ColorStateList textColor, int indicatorColor) {
        tabTextColor = textColor;
        indicatorPaint.setColor(indicatorColor);
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(textColor);
        }
        invalidate();
    }

    /**
     * Marks the pager's current tab as selected and scrolls so that the tab at position, moved
     * on by offsetPx, is in view.
     */
    void scrollToTab(int position, int offsetPx) {
        int count = tabsLayout.getChildCount();
        if (count == 0 || position >= count) {
            return;
        }
        int current = pager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            tabsLayout.getChildAt(i).setSelected(i == current);
        }
        int x = tabsLayout.getChildAt(position).getLeft() + offsetPx;
        if (x != lastScrollX) {
            lastScrollX = x;
            scrollTo(x, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsLayout.getChildCount();
        if (count == 0 || scrollPosition >= count) {
            return;
        }
        View tab = tabsLayout.getChildAt(scrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between two pages the bar lies part way between their tabs.
        if (scrollOffset > 0f && scrollPosition < count - 1) {
            View next = tabsLayout.getChildAt(scrollPosition + 1);
            left = scrollOffset * next.getLeft() + (1f - scrollOffset) * left;
            right = scrollOffset * next.getRight() + (1f - scrollOffset) * right;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
