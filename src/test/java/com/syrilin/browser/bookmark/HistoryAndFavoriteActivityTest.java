/*
 * Tests the history and bookmark screen: a pager with two pages, bookmarks at 0 and history at 1,
 * kept in step with a tab host, each page showing a list filled by a background loader. Rows are
 * seeded before opening, either through BookmarkDeleteHelper or by inserting into the bookmark
 * content provider, and list waits by idling the looper until the expected row count appears.
 * Manage modes show check boxes for deletion, and the back key leaves manage mode before closing
 * the screen.
 */
package com.syrilin.browser.bookmark;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.jisu2345.R;
import com.syrilin.browser.BrowserActivity;
import com.syrilin.provider.BookmarkContract;
import com.syrilin.syncbookmark.BookmarkDeleteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndFavoriteActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private HistoryAndFavoriteActivity a;

	/**
	 * view_type picks the first page; the assertions show 1 opens history with its manage bar and
	 * 0 opens bookmarks.
	 */
	private void open(int viewType) {
		a = Robolectric.buildActivity(HistoryAndFavoriteActivity.class, new Intent().putExtra("view_type", viewType)).setup().get();
	}

	/** The visible list of the page, once it shows n rows (loaders run in the background). */
	private ListView list(int id, int n) throws Exception {
		ListView l = null;
		// Up to 500 rounds of looper idle plus a 10 ms sleep; it returns only when the count
		// equals n exactly, so a wait for 1 after a delete fails if the row stays.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			l = (ListView) a.findViewById(id);
			if (l != null && l.getAdapter().getCount() == n) {
				return lay(l);
			}
			Thread.sleep(10);
		}
		// The failure message shows the last count seen, or -1 when the list was never found.
		fail("rows: " + (l == null ? -1 : l.getAdapter().getCount()));
		return null;
	}

	/**
	 * Measures and lays out at 480 by 800 so that getChildAt returns row views, which clicks and
	 * check-box checks need.
	 */
	private static ListView lay(ListView l) {
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 800);
		return l;
	}

	/**
	 * is_history = 1 marks the row as history, date orders the list newest first, and the URL
	 * doubles as title.
	 */
	private void history(String url, long date) {
		ContentValues v = new ContentValues();
		v.put("url", url);
		v.put("title", url);
		v.put("date", date);
		v.put("is_history", 1);
		app.getContentResolver().insert(BookmarkContract.CONTENT_URI, v);
	}

	/**
	 * Sends a full press, down then up, through the activity's key dispatch as a real back key
	 * would.
	 */
	private void back() {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabsFollowPagerAndRowOpensBrowser() throws Exception {
		BookmarkDeleteHelper.addBookmark(app, "http://b.example/", "B");
		open(1);
		HisFavViewPager pager = (HisFavViewPager) a.findViewById(R.id.pager);
		TabHost tabs = (TabHost) a.findViewById(R.id.tabhost);
		// Pager and tabs are checked both ways: moving the pager moves the tab, and setting the
		// tab moves the pager.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, a.findViewById(R.id.history_manage_bar).getVisibility());
		pager.setCurrentItem(0);
		assertEquals(0, tabs.getCurrentTab());
		assertEquals(View.VISIBLE, a.findViewById(R.id.bookmark_manage_bar).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.history_manage_bar).getVisibility());
		tabs.setCurrentTab(1);
		assertEquals(1, pager.getCurrentItem());
		tabs.setCurrentTab(0);

		ListView l = list(R.id.bookmark_listview, 1);
		// A row tap opens the browser with the row's URL as data and closes this screen.
		l.performItemClick(l.getChildAt(0), 0, l.getItemIdAtPosition(0));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://b.example/", next.getDataString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void manageModeDeletesCheckedBookmarksAndBackLeavesIt() throws Exception {
		BookmarkDeleteHelper.addBookmark(app, "http://b.example/", "B");
		BookmarkDeleteHelper.addBookmark(app, "http://c.example/", "C");
		open(0);
		ListView l = list(R.id.bookmark_listview, 2);
		ViewSwitcher switcher = (ViewSwitcher) a.findViewById(R.id.bookmark_manage_switch);
		// A long press enters manage mode with the pressed row checked; row 1 holds b, so the
		// delete below removes b and keeps c.
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(1), 1, l.getItemIdAtPosition(1));
		assertEquals(1, switcher.getDisplayedChild());
		// Laid out again so the rows rebind and show their check boxes.
		lay(l);
		assertEquals(View.VISIBLE, l.getChildAt(0).findViewById(R.id.delcheckbox).getVisibility());
		a.findViewById(R.id.bookmark_delete).performClick();
		list(R.id.bookmark_listview, 1);
		assertFalse(BookmarkDeleteHelper.isBookmarked(app, "http://b.example/"));
		assertTrue(BookmarkDeleteHelper.isBookmarked(app, "http://c.example/"));
		// The first back leaves manage mode and the screen stays; the second closes it.
		back();
		assertEquals(0, switcher.getDisplayedChild());
		assertFalse(a.isFinishing());
		back();
		assertTrue(a.isFinishing());
	}

	@Test
	public void historyManageDeletesCheckedThenAll() throws Exception {
		history("http://h1.example/", 1000);
		history("http://h2.example/", 2000);
		BookmarkDeleteHelper.addBookmark(app, "http://h1.example/", "H1");
		// Rotated first: the restored pages must still reach the manage bars.
		a = Robolectric.buildActivity(HistoryAndFavoriteActivity.class, new Intent().putExtra("view_type", 1)).setup().recreate().get();
		ListView l = list(R.id.history_listview, 2);
		// Newest first; bookmarking h1 dated it now.
		assertEquals("http://h1.example/", ((android.database.Cursor) l.getItemAtPosition(0)).getString(1));
		a.findViewById(R.id.history_manage).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.history_manager_bar).getVisibility());
		lay(l);
		// In manage mode a row tap toggles its check box instead of opening the page.
		l.performItemClick(l.getChildAt(1), 1, l.getItemIdAtPosition(1));
		assertTrue(((CheckBox) l.getChildAt(1).findViewById(R.id.delcheckbox)).isChecked());
		// Only the checked row is deleted, so h2 goes and h1 stays.
		a.findViewById(R.id.history_delete).performClick();
		l = list(R.id.history_listview, 1);
		assertEquals("http://h1.example/", ((android.database.Cursor) l.getItemAtPosition(0)).getString(1));
		a.findViewById(R.id.history_delete_all).performClick();
		list(R.id.history_listview, 0);
		assertTrue(BookmarkDeleteHelper.isBookmarked(app, "http://h1.example/")); // clearing history keeps bookmarks
		// The history tab's bar stays; Back first leaves manage mode, then closes the screen.
		back();
		assertEquals(View.GONE, a.findViewById(R.id.history_manager_bar).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.history_manage).getVisibility());
		assertFalse(a.isFinishing());
		back();
		assertTrue(a.isFinishing());
	}

	@Test
	public void browserMenuRemovesTheBookmarkOfABookmarkedPage() {
		BookmarkDeleteHelper.addBookmark(app, "http://b.example/", "B");
		// Opening the browser on a bookmarked page makes the menu's bookmark toggle start checked;
		// clicking it removes the bookmark and shows the removal toast after the looper runs.
		BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://b.example/"))).setup().get();
		b.menuPopupWindow.toggle();
		ToggleButton toggle = (ToggleButton) b.findViewById(R.id.menu_0);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(BookmarkDeleteHelper.isBookmarked(app, "http://b.example/"));
		assertEquals("已经取消收藏", ShadowToast.getTextOfLatestToast());
	}
}
