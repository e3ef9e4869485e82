package com.syrilin.module.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jisu2345.R;
import com.syrilin.DaoHangActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers for the video and game pages of the main screen. */
public final class Pages {

	/** Starts the main screen without the splash and turns its pager to the given page. */
	public static DaoHangActivity open(int page) {
		DaoHangActivity activity = Robolectric.buildActivity(DaoHangActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DaoHangActivity.class)
						.putExtra("splash", false)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page, false);
		return activity;
	}

	public static <T extends Fragment> T page(DaoHangActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type + " not in the pager");
	}

	/** Lays the view out now, without running anything queued on the main thread. */
	public static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	/** Lets the network and the main thread run until cond holds (at most 10 s). */
	public static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		assertTrue(cond.getAsBoolean());
	}

	/** The visible TextView under root that shows text, or null. */
	public static TextView find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static boolean shows(View root, String text) {
		return find(root, text) != null;
	}

	/** The banner page on screen in a BannerGalleryView (once it has settled). */
	public static View banner(ViewGroup gallery) {
		ViewPager pager = (ViewPager) gallery.getChildAt(0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no banner on screen");
	}

	public static Intent started(DaoHangActivity activity) {
		Intent last = null;
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
			last = i;
		}
		return last;
	}

	public static String opened(DaoHangActivity activity) {
		Intent last = started(activity);
		return last == null ? null : last.getDataString();
	}
}
