package com.syrilin.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.ListActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {
	/** finishActivity closes only that exact class; exit (finishActivities(null)) closes the rest. */
	@Test
	public void finishByClassThenAll() {
		Activity plain = Robolectric.buildActivity(Activity.class).create().get();
		Activity list = Robolectric.buildActivity(ListActivity.class).create().get();
		ActivityStack stack = ActivityStack.getInstance();
		stack.addActivity(plain);
		stack.addActivity(list);

		stack.finishActivity(Activity.class);
		assertTrue(plain.isFinishing());
		assertFalse(list.isFinishing());
		assertFalse(stack.contains(Activity.class));
		assertTrue(stack.contains(ListActivity.class));

		stack.finishActivities(null);
		assertTrue(list.isFinishing());
		assertFalse(stack.contains(ListActivity.class));
	}
}
