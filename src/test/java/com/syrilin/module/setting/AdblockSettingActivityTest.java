/*
 * Tests the ad-block settings screen: its two switches, the stored values they change, the summary
 * on the main settings screen, and the blocked-ad total with its clear dialog. Each value is
 * written through the screen and read back through AdBlockPrefs or another activity.
 */
package com.syrilin.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jisu2345.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdblockSettingActivityTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void switchesStoreOneValueReadUnderEveryName() {
		AdblockSettingActivity a = Robolectric.buildActivity(AdblockSettingActivity.class).setup().get();
		CheckBox blocking = (CheckBox) a.findViewById(R.id.checkbox_switch);
		CheckBox reminder = (CheckBox) a.findViewById(R.id.toast_switch);
		// By default blocking is on and the count reminder is off.
		assertTrue(blocking.isChecked());
		assertFalse(reminder.isChecked());

		// Clicking the row, not the checkbox itself, toggles the reminder.
		a.findViewById(R.id.adblock_toast).performClick();
		assertTrue(reminder.isChecked());
		assertTrue(AdBlockPrefs.isCountNotifyEnabled());
		a.findViewById(R.id.adblock_switch).performClick();
		assertFalse(AdBlockPrefs.isEnabled());
		// With blocking off, the sub-switch block is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.sub_switch_layout).getVisibility());

		// A newly built SettingActivity reads the same stored value and shows 未开启.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("未开启", text(settings.getWindow().getDecorView(), R.id.adblock_text));
	}

	@Test
	public void totalCountShownAndClearedAfterConfirming() {
		// The total is stored before the activity starts, so its first layout shows 7条.
		AdBlockPrefs.addCount("all_calculate", 7);
		AdblockSettingActivity a = Robolectric.buildActivity(AdblockSettingActivity.class).setup().get();
		assertEquals("7条", text(a.getWindow().getDecorView(), R.id.calculate_text));

		a.findViewById(R.id.adblock_calculate).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Confirming closes the dialog, zeroes the stored total and updates the label in the same
		// activity to 0条.
		dialog.findViewById(R.id.custom_dialog_confirm).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0, AdBlockPrefs.getCalculateCount("all_calculate"));
		assertEquals("0条", text(a.getWindow().getDecorView(), R.id.calculate_text));
	}
}
