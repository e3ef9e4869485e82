/*
 * Bottom popup menu for a browser activity. It inflates a popup made of a shadow layer and a
 * content panel, and hosts an OftenMenuView inside a ScrollLayout pager. show attaches the popup
 * to a container frame in the activity. On Honeycomb and later, show and hide drive a rebound
 * spring; on older versions they run view animations. hide hides the popup later, through
 * hideHandler and HideMenuCallback, once the closing animation has had durationMs to run. toggle
 * is the usual entry point. show and hide share the isToggleTooSoon debounce.
 */
package com.syrilin.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.syrilin.NightModeListener;
import com.syrilin.common.util.AppUtils;
import com.jisu2345.R;

@SuppressLint("NewApi")
public class WebPopupMenu  implements NightModeListener
{
	private final static String TAG = WebPopupMenu.class.getSimpleName();
	private final Activity activity;
	public WebView webView;

	/**
	 * Picks the night or day nav button icons; set by setNightMode.
	 */
	private boolean nightMode;
	/**
	 * Root view, which starts as GONE. Its visibility is the showing state read by isShowing and
	 * HideMenuCallback.
	 */
	final View popupView;
	final View contentView;
	final View shadowView;
	private final FrameLayout container;
	private final ScrollLayout menuPager;
	private final OftenMenuView oftenMenu;

	@SuppressLint("NewApi")
	public WebPopupMenu(Activity activity, WebView webView)
	{
		this.activity = activity;
		this.webView = webView;

		popupView = View.inflate(this.activity,R.layout.menu_popup_layout, null);
		this.popupView.setVisibility(View.GONE);
		this.contentView = this.popupView.findViewById(R.id.content);
		this.shadowView = this.popupView.findViewById(R.id.shadow_view);
		// Touches on the shadow go to a ShadowTouchListener bound to this menu.
		this.shadowView.setOnTouchListener(new ShadowTouchListener(this));
		
		// Looked up in the activity's view tree, so the container must already be in the
		// activity's layout when this constructor runs.
		this.container = ((FrameLayout)this.activity.findViewById(R.id.web_popup_menu_container));
		this.menuPager = ((ScrollLayout)this.popupView.findViewById(R.id.pager_menu));
		// Created with this popup so its posted tasks can reach back for the activity and for
		// hideImmediately.
		oftenMenu = new OftenMenuView(this.activity,this,webView);
		this.menuPager.addView(this.oftenMenu.menuView);

		if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
		{
			this.useSpring = true;

			float density = AppUtils.getScreenDensity(this.activity);
			// Both distances are scaled by screen density; with density 2.0, 250 and 30 become 500
			// and 60 pixels.
			this.slideDistance *= density;
			this.slideOffset *= density;

			// SpringConfig.defaultConfig is a shared static instance, so these tension and
			// friction values apply to every spring that uses the default config.
			com.facebook.rebound.SpringConfig config = com.facebook.rebound.SpringConfig.defaultConfig;
			config.tension = com.facebook.rebound.OrigamiValueConverter.tensionFromOrigamiValue(80.0);
			config.friction = com.facebook.rebound.OrigamiValueConverter.frictionFromOrigamiValue(8.0);
			this.spring = com.facebook.rebound.SpringSystem.create().createSpring();
			MenuSpringListener listener = new MenuSpringListener(this);
			// The spring starts at rest at 1.0, the hidden end, so nothing moves at first. Content
			// is pushed down by slideDistance and the shadow is transparent to match.
			this.spring.setEndValue(1.0);
			this.spring.setCurrentValue(1.0);
			this.spring.addListener(listener);
			this.contentView.setTranslationY(this.slideDistance);
			this.shadowView.setAlpha(0);
		}
		else
		{
			// Before Honeycomb, the padding is cleared and the four animations are loaded once and
			// reused on every show and hide.
			this.contentView.setPadding(0, 0, 0, 0);
			this.useSpring = false;

			this.slideUpAnim = AnimationUtils.loadAnimation(this.activity,
					R.anim.bottom_slider_slide_up);
			this.slideDownAnim = AnimationUtils.loadAnimation(this.activity,
					R.anim.bottom_slider_slide_down);
			this.showAlphaAnim = AnimationUtils.loadAnimation(this.activity,
					R.anim.menu_pop_show);
			this.hideAlphaAnim = AnimationUtils.loadAnimation(this.activity,
					R.anim.menu_pop_alpha_hide);
		}
	}

	/**
	 * A target of 0.0 shows the menu and 1.0 hides it; MenuSpringListener reacts as the value
	 * moves.
	 */
	private void springTo(boolean show)
	{
		this.spring.setEndValue(show ? 0.0 : 1.0);
	}

	public void setTopMargin(int topMargin) {
		// The cast requires the container's parent to be a RelativeLayout. Setting the params
		// again triggers a new layout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.container.getLayoutParams();
		lp.topMargin = topMargin;
		this.container.setLayoutParams(lp);
	}

	public void setBottomOffset(int bottomMargin) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.container.getLayoutParams();
		lp.bottomMargin = bottomMargin;
		this.container.setLayoutParams(lp);
	}

	public void setNavButton(ImageButton navButton) {
		this.navButton = navButton;
	}

	public boolean isShowing() {
		return this.popupView.getVisibility() == View.VISIBLE;
	}

	private final static int durationMs = 150;
	private boolean useSpring;
	com.facebook.rebound.Spring spring;
	float slideDistance = 250;
	float slideOffset = 30;

	long lastToggleTime = 0;

	/**
	 * Rejects a call that comes within 150 ms of the last accepted one; rejected calls leave the
	 * timestamp unchanged. Because show and hide share it, a hide 100 ms after a show is dropped.
	 */
	public boolean isToggleTooSoon() {
		long now = System.currentTimeMillis();
		long delta = now - this.lastToggleTime;
		if ((0 < delta) && (delta < durationMs)) {
			return true;
		}
		this.lastToggleTime = System.currentTimeMillis();
		return false;
	}

	public void show() {
		if (isToggleTooSoon()) {
			return;
		}

		// Removing and re-adding the popup makes it the container's last child, so it draws above
		// any siblings.
		this.popupView.setVisibility(View.VISIBLE);
		if (this.popupView.getParent() != null) {
			this.container.removeView(this.popupView);
		}
		if (this.popupView.getParent() == null) {
			this.container.addView(this.popupView);
		}

		if (this.useSpring)
			springTo(true);
		else {
			this.contentView.startAnimation(this.slideUpAnim);
			this.shadowView.startAnimation(this.showAlphaAnim);
		}
	}



	public void hide() {
		
		// The nav icon is reset before the debounce check, so it resets even when the hide itself
		// is dropped.
		if (this.navButton != null)
		{		
			this.navButton.setImageResource(this.nightMode ? R.drawable.navbar_menu_night_selector : R.drawable.navbar_menu_selector);
		}
		if (isToggleTooSoon()) {
			return;
		}
		if (this.useSpring)
			springTo(false);
		else {
			// Fill-after keeps the content at the end of the slide-down until the view is hidden.
			this.slideDownAnim.setFillAfter(true);
			this.contentView.startAnimation(this.slideDownAnim);
			this.shadowView.startAnimation(this.hideAlphaAnim);
		}
		// Hide the popup view once the closing animation has run
		this.hideHandler.sendEmptyMessageDelayed(0, durationMs);
	}

	/**
	 * Skips the debounce and the delayed message. The spring is still sent to the hidden end, so
	 * the next show starts from the hidden position.
	 */
	public void hideImmediately()
	{
		if (this.navButton != null)
		{
			this.navButton.setImageResource(this.nightMode ? R.drawable.navbar_menu_night_selector : R.drawable.navbar_menu_selector);
		}
		if (this.popupView.getVisibility() == View.VISIBLE) {
			this.popupView.setVisibility(View.INVISIBLE);
			if (this.useSpring)
				springTo(false);
		}
	}

	public void toggle()
	{
		if (!isShowing())
		{
			// Refreshed before showing, so the toggles match the current page and preference.
			this.oftenMenu.updateState();
			show();
			if (this.navButton != null)
			{
				this.navButton.setImageResource(this.nightMode ? R.drawable.navbar_menu_night_press : R.drawable.navbar_menu_press);
			}
		}else {
			hide();
		}
	}
	/**
	 * Field initializers run before the constructor body, so this Handler is bound to the
	 * constructing thread's looper.
	 */
	final Handler hideHandler = new Handler(new HideMenuCallback(this));
	private ImageButton navButton;
	private Animation slideUpAnim;
	private Animation slideDownAnim;
	private Animation showAlphaAnim;
	private Animation hideAlphaAnim;
	public Activity getActivity() {
		return this.activity;
	}



	@Override
	public void setNightMode(Boolean isNightMode) {
		 
		// Stored so that later nav icon changes use the night or day set; the buttons are restyled
		// by forwarding to oftenMenu.
		this.nightMode =  isNightMode;
		if(contentView!=null){
			int bg = isNightMode?R.color.wbs_background_night:R.color.menu_bg;
			contentView.setBackgroundColor(activity.getResources().getColor(bg));
					
		}
		oftenMenu.setNightMode(isNightMode);
	}
	
}
