/*
 * Tests the download list screen, DownLoadPagerActivity with DownloadListFragment as its first
 * fragment, over rows inserted directly into the download provider. row writes one provider
 * record. open inserts a finished, a running and a failed download and then builds the activity.
 * list drains the main looper and lays out the ListView so its row views exist. The tests cover
 * the storage bar, the row views for each status, opening a finished file, deleting single rows
 * after a confirm dialog, multi-select delete, and clearing every row together with the app's own
 * files.
 */
package com.syrilin.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jisu2345.R;
import com.syrilin.common.StoragePaths;
import com.syrilin.downloadprovider.downloads.DownloadManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadListFragmentTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private DownLoadPagerActivity a;

	private void row(String title, int status, String localUri, int visibility) {
		ContentValues v = new ContentValues();
		v.put("uri", "http://apps.example/files/" + title);
		v.put("title", title);
		v.put("status", status);
		v.put("total_bytes", 1000);
		// The rows with status 8 are complete; the others stand at 400 of 1000, which the running
		// row shows as 40 percent.
		v.put("current_bytes", status == 8 ? 1000 : 400);
		// 43200000 ms is 12 hours after the epoch, shown as the date 1970-01-01 in the finished
		// row.
		v.put("lastmod", 43200000L);
		v.put("local_uri", localUri);
		v.put("mimetype", "text/plain");
		v.put("visibility", visibility);
		v.put("notificationpackage", app.getPackageName());
		app.getContentResolver().insert(DownloadManager.CONTENT_URI, v);
	}

	private ListView list() {
		shadowOf(Looper.getMainLooper()).idle();
		ListView l = (ListView) a.findViewById(R.id.download_list);
		// Exact 480x800 specs give the list a real size, so all three rows get child views.
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 800);
		return l;
	}

	private DownloadListFragment open() {
		row("done.txt", 8, "file:///sdcard/Download/done.txt", 0);
		row("run.bin", 2, null, 1);
		row("bad.bin", 16, null, 1);
		a = Robolectric.buildActivity(DownLoadPagerActivity.class).setup().get();
		// The pager's first fragment is the download list.
		return (DownloadListFragment) a.getSupportFragmentManager().getFragments().get(0);
	}

	private void tapAndConfirm(ListView l, int position) {
		// The tapped row's dialog is confirmed with its positive button, which deletes that row.
		l.performItemClick(l.getChildAt(position), position, l.getItemIdAtPosition(position));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void listsRowsByStatusWithTheirActions() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 25 of 100 blocks are free, so the bar shows 75 percent used. With 4096-byte blocks the
		// text shows 102 kB for 25 blocks and 410 kB for 100 blocks.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 25, 25);
		open();
		ProgressBar used = (ProgressBar) a.findViewById(R.id.sdcard_info_progress);
		// The storage figures arrive asynchronously, so this polls up to 500 times at 10 ms until
		// the progress leaves 0.
		for (int i = 0; i < 500 && used.getProgress() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(75, used.getProgress());
		assertEquals(a.getString(R.string.sdcard_used_info, "102 kB", "410 kB"), ((TextView) a.findViewById(R.id.sdcard_info)).getText().toString());
		ListView l = list();
		assertEquals(3, l.getCount());
		// Newest first: failed, running, done.
		assertNull(l.getChildAt(0).findViewById(R.id.download_progress));
		assertEquals(40, ((ProgressBar) l.getChildAt(1).findViewById(R.id.download_progress)).getProgress());
		assertEquals("1970-01-01", ((TextView) l.getChildAt(2).findViewById(R.id.download_time)).getText().toString());
		assertEquals(View.INVISIBLE, l.getChildAt(2).findViewById(R.id.download_visibilty_img).getVisibility());

		// Tapping the finished row opens its local file with the stored MIME type instead of
		// showing a dialog.
		l.performItemClick(l.getChildAt(2), 2, l.getItemIdAtPosition(2));
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("file:///sdcard/Download/done.txt", open.getDataString());
		assertEquals("text/plain", open.getType());

		tapAndConfirm(l, 1);
		assertEquals(2, list().getCount());
		tapAndConfirm(list(), 0);
		assertEquals(1, list().getCount());
		assertEquals("done.txt", ((TextView) list().getChildAt(0).findViewById(R.id.download_title)).getText().toString());
	}

	@Test
	public void multiSelectDeletesOnlyCheckedAndOptionClearsAll() throws Exception {
		// A file in the app's own download folder, which clearing with the delete box checked must
		// remove.
		File ours = new File(StoragePaths.DOWNLOAD_DIR, "done.txt");
		// the shared Download folder of the storage root that the app's folder is in
		File users = new File(new File(ours.getParentFile().getParentFile(), Environment.DIRECTORY_DOWNLOADS), "photo.jpg");
		ours.getParentFile().mkdirs();
		users.getParentFile().mkdirs();
		Files.write(ours.toPath(), new byte[] {1});
		Files.write(users.toPath(), new byte[] {2});
		DownloadListFragment f = open();
		ListView l = list();
		DownloadCursorAdapter adapter = (DownloadCursorAdapter) l.getAdapter();
		// A long press starts multi-select with the pressed row, run.bin, checked.
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(1), 1, l.getItemIdAtPosition(1));
		assertEquals(1, adapter.getCheckedItems().size());
		adapter.onActionItemClicked(null, new RoboMenuItem(R.id.menu_delete_download));
		DeleteFileDialog d = (DeleteFileDialog) ShadowDialog.getLatestDialog();
		d.findViewById(R.id.custom_dialog_confirm).performClick();
		// Only the checked row is removed, the checked set is emptied, and bad.bin is now first.
		assertEquals(2, list().getCount());
		assertEquals(0, adapter.getCheckedItems().size());
		assertEquals("bad.bin", ((TextView) list().getChildAt(0).findViewById(R.id.download_title)).getText().toString());

		f.onOptionsItemSelected(new RoboMenuItem(R.id.menu_clear_downloads));
		DeleteFileDialog all = (DeleteFileDialog) ShadowDialog.getLatestDialog();
		// With the box checked, clearing deletes files too: the app's file goes, and the file in
		// the shared Download folder stays.
		all.deleteFileCheckBox.setChecked(true);
		all.findViewById(R.id.custom_dialog_confirm).performClick();
		assertEquals(0, list().getCount());
		// The file is removed asynchronously, so this polls for up to about 5 s.
		for (int i = 0; i < 500 && ours.exists(); i++) {
			Thread.sleep(10);
		}
		assertFalse(ours.exists());
		assertTrue(users.exists());
	}
}
