/*
 * Tests the download pipeline under Robolectric. A download started from the browser's WebView
 * goes through DownloadStartDialog into a provider row and a DownloadService start. The service
 * fetches queued rows from a local server over a temporary folder. row reads one provider record
 * by id in the title|status|current|total form that the assertions compare.
 */
package com.syrilin.downloadprovider.downloads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jisu2345.R;
import com.syrilin.browser.BrowserActivity;
import com.syrilin.download.DownloadStartDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();

	/** "title|status|current|total" of the row. */
	private String row(long id) {
		Cursor c = app.getContentResolver().query(Uri.withAppendedPath(DownloadManager.CONTENT_URI, String.valueOf(id)),
				new String[] {"title", "status", "current_bytes", "total_bytes"}, null, null, null);
		// The result is null when no row has this id.
		String s = c.moveToFirst() ? c.getString(0) + "|" + c.getInt(1) + "|" + c.getLong(2) + "|" + c.getLong(3) : null;
		c.close();
		return s;
	}

	@Test
	public void pageDownloadAsksForName() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/"))).setup().get();
		ShadowWebView web = shadowOf(a.getWebView());
		// A 2048-byte file, which the dialog shows as 2.05 kB in decimal units, with its name
		// taken from the URL's last segment.
		web.getDownloadListener().onDownloadStart("http://apps.example/files/x.apk", "", null, "application/vnd.android.package-archive", 2048);
		DownloadStartDialog d = (DownloadStartDialog) ShadowDialog.getLatestDialog();
		EditText name = (EditText) d.findViewById(R.id.dialog_down_filename_edv);
		assertEquals("x.apk", name.getText().toString());
		assertEquals("2.05 kB", ((TextView) d.findViewById(R.id.dialog_down_filesize)).getText().toString());
		// A blank name is refused with a toast, and the dialog stays open for a new name.
		name.setText(" ");
		d.findViewById(R.id.custom_dialog_confirm).performClick();
		assertEquals("请输入正确的文件名", ShadowToast.getTextOfLatestToast());
		name.setText("y.apk");
		d.findViewById(R.id.custom_dialog_confirm).performClick();
		assertEquals(a.getString(R.string.toast_downloading_text), ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());
		Cursor c = new DownloadManager(a).query();
		assertTrue(c.moveToFirst());
		// The new row holds the edited name, status 1, no bytes yet and an unknown total of -1.
		assertEquals("y.apk|1|0|-1", row(c.getLong(0)));
		c.close();
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void serviceFetchesToDoneAndMissingFileFails() throws Exception {
		byte[] body = new byte[100000];
		for (int i = 0; i < body.length; i++) {
			// A 100000-byte body of cycling byte values, so a truncated or shifted copy would not
			// compare equal.
			body[i] = (byte) i;
		}
		data.newFolder("files");
		Files.write(new File(data.getRoot(), "files/g.apk").toPath(), body);
		StandInServer server = StandInServer.start(data.getRoot());
		try {
			DownloadStarter.startDownload(app, "游戏", "http://apps.example/files/g.apk");
			long missing = new DownloadManager(app).enqueue(new DownloadRequest(Uri.parse("http://apps.example/files/none.zip")));
			Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
			// Polls up to 1500 times at 10 ms while the missing file's row is still pending
			// (status 1, nothing fetched) or running (status 2).
			for (int i = 0; i < 1500 && (row(missing).endsWith("|1|0|-1") || row(missing).contains("|2|")); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// startDownload inserted its row just before the enqueue, so it has the id one below.
			// Its title gains .apk from the URL, and all 100000 bytes arrive with status 8.
			assertEquals("游戏.apk|8|100000|100000", row(missing - 1));
			// The absent file fails with status 16, an empty title and no bytes.
			assertEquals("|16|0|-1", row(missing));
			byte[] saved = Files.readAllBytes(new File(com.syrilin.common.StoragePaths.DOWNLOAD_DIR, "游戏.apk").toPath());
			assertArrayEquals(body, saved);
		} finally {
			server.stop();
		}
	}
}
