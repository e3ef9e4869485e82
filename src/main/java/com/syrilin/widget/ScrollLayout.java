/*
 * A FrameLayout with only the (Context, AttributeSet) constructor that layout inflation calls, and
 * no added behaviour.
 */
package com.syrilin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 菜单容器：WebPopupMenu 只放入一页菜单
 */
public class ScrollLayout extends FrameLayout {

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
