/*
 * Creates one widget instance through Robolectric's app-widget shadow, sends the provider its
 * update-all broadcast, then clicks each button of the rendered view and checks the activity
 * intent that click starts. The nested shadow sends the provider's by-component update on to the
 * by-id update, because only that path refreshes the view returned by getViewFor.
 */
package com.syrilin.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.jisu2345.R;
import com.syrilin.DaoHangActivity;
import com.syrilin.browser.BrowserActivity;
import com.syrilin.browser.urlenter.BrowserUrlEnterActivity;

/** The home-screen widget: its buttons after an update. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DaoHangWidgetProviderTest.ShadowWidgets.class)
public class DaoHangWidgetProviderTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void updateGivesEveryButtonItsScreen() {
		// Shadow.extract gives the Robolectric side of the manager, which can create widget ids
		// and inflate their current views.
		ShadowAppWidgetManager widgets = Shadow.extract(AppWidgetManager.getInstance(app));
		// The widget must exist before the broadcast, because the by-component update looks up the
		// provider's ids at that moment and would find none.
		int id = widgets.createWidget(DaoHangWidgetProvider.class, R.layout.daohang_appwidget);
		// onReceive is called directly with the update-all action, so no broadcast queue or looper
		// step is needed.
		new DaoHangWidgetProvider().onReceive(app, new Intent(DaoHangWidgetProvider.ACTION_UPDATE_ALL));
		// The view is read after the update so that its buttons carry the pending intents the
		// provider set.
		View widget = widgets.getViewFor(id);

		// click takes the started intent right away, so each assertion reads the intent from its
		// own button.
		Intent top = click(widget, R.id.linear_top);
		assertEquals(BrowserUrlEnterActivity.class.getName(), top.getComponent().getClassName());
		assertEquals(2, top.getIntExtra("status", 0));
		assertEquals("zmbaidu", top.getStringExtra("statistics"));
		assertEquals(DaoHangActivity.class.getName(), click(widget, R.id.btn_one).getComponent().getClassName());
		// buttons and urls are parallel arrays, and the expected statistics tag is "pic" plus i +
		// 2: btn_two at i = 0 expects pic2, and btn_six at i = 4 expects pic6.
		int[] buttons = {R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five, R.id.btn_six};
		String[] urls = {"http://m.baidu.com/?from=YOUR_BAIDU_FROM_ID", "http://ai.m.taobao.com/?pid=YOUR_TAOBAO_PID", "http://sina.cn/",
				"http://m.duote.com/android/game_0.html?daohang", "http://weather.example/?f=dhwidget"};
		for (int i = 0; i < buttons.length; i++) {
			Intent site = click(widget, buttons[i]);
			assertEquals(BrowserActivity.class.getName(), site.getComponent().getClassName());
			assertEquals(urls[i], site.getDataString());
			assertEquals("pic" + (i + 2), site.getStringExtra("statistics"));
		}
	}

	/**
	 * performClick fires the pending intent bound to that view, and getNextStartedActivity removes
	 * that intent from the shadow's queue; if the view had no intent the result is null and the
	 * caller's getComponent fails.
	 */
	private Intent click(View widget, int id) {
		widget.findViewById(id).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Robolectric updates widgets by id only; the provider updates all of its widgets by name. */
	@Implements(AppWidgetManager.class)
	public static class ShadowWidgets extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// getAppWidgetIds returns the ids created for this provider class, so every widget of
			// the provider gets the same views.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}
}
