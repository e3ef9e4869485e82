/*
 * A WebView subclass that can leave pages out of back navigation. markSkippablePage records the
 * current URL in skippedUrls when the hit-test type is unknown, and canGoBack and goBack then use
 * findBackIndex to walk the back-forward list past recorded URLs. It also turns off over-scroll,
 * records raw touch coordinates, clears the root background once after drawing, and hides zoom
 * buttons through reflection on private fields.
 */
package com.syrilin.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.syrilin.common.util.AppUtils;
import com.syrilin.widget.ContextWrapperEdgeEffect;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 自定义浏览器webview
 */
@SuppressLint("NewApi")
public class BrowserWebView extends WebView {
	/** 当touch时x轴的位置 */
	public float touchRawX = 0;
	/** 当touch时y轴的位置 */
	public float touchRawY = 0;
	/**
	 * URLs to pass over when going back; markSkippablePage adds no duplicates and destroy empties
	 * the list.
	 */
	ArrayList<String> skippedUrls = new ArrayList<String>();

	public BrowserWebView(Context context) {
		this(context, null);
	}

	public BrowserWebView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webViewStyle);
	}

	public BrowserWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Over-scroll mode is set only when the SDK version is above 8.
		if (AppUtils.getSdkVersion() > 8) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		skippedUrls.clear();

	}

	/**
	 * Sets a private WebSettings field through reflection; any failure is only logged.
	 */
	private void setZoomControlGoneOnHighSdkVersion(WebSettings settings) {
		try {
			Field field = WebSettings.class
					.getDeclaredField("mDisplayZoomControls");
			field.setAccessible(true);
			try {
				field.set(settings, false);

			} catch (Exception e) {

				e.printStackTrace();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recursively walks back from index i while the URL there is skipped. Example: history A,B,C
	 * with B skipped and i=1 gives A at index 0, which is returned; if A is skipped too, index 0
	 * gives -1.
	 */
	public int findBackIndex(String url, WebBackForwardList history, int i) {
		if (i < 0 || (i == 0 && skippedUrls.contains(url))) {
			return -1;
		} else if (i > 0 && skippedUrls.contains(url)) {
			String previousUrl = history.getItemAtIndex(i - 1).getUrl();
			return findBackIndex(previousUrl, history, i - 1);
		}
		return i;

	}

	/**
	 * False at index 0 or below; otherwise it checks only the entry directly before the current
	 * one.
	 */
	public boolean isPreviousSkipped() {

		WebBackForwardList history = copyBackForwardList();
		boolean result = false;
		int currentIndex = history.getCurrentIndex();
		if (currentIndex <= 0) {
			result = false;
		} else {
			String previousUrl = history.getItemAtIndex(currentIndex - 1)
					.getUrl();
			result = skippedUrls.contains(previousUrl);
		}
		return result;
	}

	/**
	 * canGoBack calls this only after isPreviousSkipped is true, which means the current index is
	 * at least 1 and the cursor is at least 0.
	 */
	public boolean hasBackTarget() {

		WebBackForwardList history = copyBackForwardList();
		int cursor = history.getCurrentIndex() - 1;

		return findBackIndex(history.getItemAtIndex(cursor).getUrl(), history,
				cursor) != -1;
	}

	/**
	 * Moves by the target index minus the current index. Example: current 2 and target 0 gives
	 * goBackOrForward(-2).
	 */
	public void goBackSkipping() {
		WebBackForwardList history = copyBackForwardList();
		int currentCursor = history.getCurrentIndex() - 1;

		goBackOrForward(findBackIndex(
				history.getItemAtIndex(currentCursor).getUrl(), history,
				currentCursor) - history.getCurrentIndex());

	}

	@Override
	public boolean canGoBack() {

		// When the previous page is skipped, back is possible only if some earlier entry is not
		// skipped.
		return isPreviousSkipped() ? hasBackTarget() : super.canGoBack();
	}

	/**
	 * Marks the current URL when there is no hit-test result or its type is unknown, and returns
	 * whether it did.
	 */
	public boolean markSkippablePage() {
		boolean result;
		if (getHitTestResult() == null
				|| getHitTestResult().getType() == HitTestResult.UNKNOWN_TYPE) {
			if (!skippedUrls.contains(getUrl())) {
				skippedUrls.add(getUrl());
			}
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void destroy() {
		super.destroy();
		skippedUrls.clear();
	}

	@Override
	public void goBack() {
		if (isPreviousSkipped()) {
			goBackSkipping();
		} else {
			super.goBack();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebView#isLongClickable()
	 */
	@Override
	public boolean isLongClickable() {

		return super.isLongClickable();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebView#loadUrl(java.lang.String)
	 */
	@Override
	public void loadUrl(String url) {

		super.loadUrl(url);
	}

	/**
	 * Set once a root background is found, so the clearing task is posted at most once; until then
	 * every draw checks again.
	 */
	private boolean rootBackgroundChecked = false;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!rootBackgroundChecked) {
			Drawable background = getRootView().getBackground();
			if (background != null) {
				rootBackgroundChecked = true;
				post(new ClearBackgroundTask(this));
			}
		}

	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {

		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {

		super.onSizeChanged(w, h, ow, oh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		boolean value;
		touchRawX = ev.getRawX();
		touchRawY = ev.getRawY();
		// On a down event the content is scrolled down one pixel and straight back before the
		// event is handled.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			int scrollY = getScrollY();
			scrollTo(getScrollX(), getScrollY() + 1);
			scrollTo(getScrollX(), scrollY);
		}
		try {
			if (!isFocused()) {
				requestFocus();
			}
			// Focus is requested first, and an exception from the default handling is logged and
			// the event reported as handled.
			value = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
			value = true;
		}
		return value;
	}

	/**
	 * The view's context must be a ContextWrapperEdgeEffect, otherwise the cast fails.
	 */
	public void setEdgeEffectColor(int color) {
		((ContextWrapperEdgeEffect) getContext()).setEdgeColor(color);
	}

	/**
	 * Below SDK 11 the private zoom controller is replaced by one whose controls are hidden; if
	 * that field does not exist, the settings field is cleared instead.
	 */
	public void setZoomControlGone(View webView) {
		if (AppUtils.getSdkVersion() < 11) {
			try {
				Field field = WebView.class
						.getDeclaredField("mZoomButtonsController");
				field.setAccessible(true);
				ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
						webView);
				mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
				try {
					field.set(webView, mZoomButtonsController);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
			} catch (SecurityException ex) {
				ex.printStackTrace();
			} catch (NoSuchFieldException ex) {
				setZoomControlGoneOnHighSdkVersion(((WebView) webView)
						.getSettings());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.ViewGroup#showContextMenuForChild(android.view.View)
	 */
	@Override
	public boolean showContextMenuForChild(View originalView) {

		// Returns false, so a child's context menu request is not passed up to the parents.
		return false;
	}

}
