/*
 * Shows or hides two shade images beside a horizontal tab strip, so they mark where more tabs lie
 * off screen. setup hands over the tab container and both shades. After every layout pass and
 * every scroll change, updateShades compares the scroll offset with the two widths. Until setup
 * has run, the shades are left as they are.
 */
package com.syrilin.module.news;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 新闻频道Tab的横向滚动条，左右两边有阴影提示还有更多的Tab
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View content; // Tab容器
	private ImageView shadeLeft; // 左边阴影
	private ImageView shadeRight; // 右边阴影

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Activity activity, int screenWidth, LinearLayout content, ImageView shadeLeft, ImageView shadeRight, LinearLayout moreColumnsLayout, RelativeLayout columnLayout) {
		// 更多按钮和整行布局由布局文件摆放，这里只需要内容和阴影
		this.content = content;
		this.shadeLeft = shadeLeft;
		this.shadeRight = shadeRight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	/**
	 * 滚离开头时显示左阴影，内容超出右边时显示右阴影，内容放得下时都隐藏
	 */
	private void updateShades() {
		// Layout can run before setup, so any missing view leaves the shades untouched.
		if (content == null || shadeLeft == null || shadeRight == null) {
			return;
		}
		int scrollX = getScrollX();
		int contentWidth = content.getWidth();
		int viewWidth = getWidth();
		if (contentWidth <= viewWidth) {
			shadeLeft.setVisibility(View.GONE);
			shadeRight.setVisibility(View.GONE);
			return;
		}
		shadeLeft.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		// For example, with viewWidth 480 and contentWidth 1000, scrollX 519 ends at 999 and the
		// right shade shows, while at scrollX 520 the right edge reaches 1000 and it hides.
		shadeRight.setVisibility(scrollX + viewWidth < contentWidth ? View.VISIBLE : View.GONE);
	}
}
