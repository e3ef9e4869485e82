/*
 * Robolectric tests for update checks started from the settings row and from AboutActivity,
 * against a StandInServer rooted at a per-test temporary folder. latestVersion writes the update
 * description the server returns. Its version code, compared with the installed one, decides
 * between an update dialog and a no-update toast. A stopped server makes the check report a
 * timeout. The About test also sets connectivity through the ConnectivityManager shadow and
 * installs an extra package, which brings up an uninstall prompt.
 */
package com.syrilin.module.setting;

import static com.syrilin.module.setting.SettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.jisu2345.R;
import com.syrilin.widget.CustomDialog;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Each test gets its own served folder. stopServer skips stop when a test has already
		// stopped the server and set the field to null.
		server = StandInServer.start(data.getRoot());
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private void latestVersion(int code) throws Exception {
		// Rewrites update/latest.json under the served root. For code 2 the version string becomes
		// "1.2", hence the dialog title v1.2. Code 1 matches the installed v1.0 shown on the About
		// screen and yields no update.
		File f = new File(data.getRoot(), "update/latest.json");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), ("{\"version_code\":" + code + ",\"version\":\"1." + code
				+ "\",\"update_log\":\"修复问题\",\"path\":\"http://files.example/jisu.apk\"}").getBytes(StandardCharsets.UTF_8));
	}

	private static void awaitToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Counts CustomDialog instances among every dialog shown so far in this test, open or
	 * dismissed; plain AlertDialogs are not counted.
	 */
	private static int customDialogs() {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			n += d instanceof CustomDialog ? 1 : 0;
		}
		return n;
	}

	private static void network(Context app, int type) {
		// Replaces the active network with a connected one of the given type, so the only-on-wifi
		// rule sees either mobile or wifi.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void settingsRowAnswersUpdateNoneAndTimeout() throws Exception {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		latestVersion(2);
		a.findViewById(R.id.CheckForUpdates).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发现新版本 v1.2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		latestVersion(1);
		a.findViewById(R.id.CheckForUpdates).performClick();
		awaitToast("没有更新");

		server.stop();
		// Nulling the field keeps stopServer from stopping the server a second time.
		server = null;
		a.findViewById(R.id.CheckForUpdates).performClick();
		awaitToast("超时");
	}

	@Test
	public void aboutShowsVersionChecksOnWifiOnlyAndPromptsUninstall() throws Exception {
		latestVersion(2);
		// With updates limited to wifi and a mobile network active, the check stops at the no-wifi
		// toast and leaves txt_update hidden.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		PackageInfo old = new PackageInfo();
		old.packageName = "com.ruichuangdaohang";
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		// With this package installed, AboutActivity shows one CustomDialog as soon as it opens.
		shadowOf(app.getPackageManager()).installPackage(old);
		network(app, ConnectivityManager.TYPE_MOBILE);

		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("版本信息 : v1.0", ((TextView) a.findViewById(R.id.txt_version)).getText().toString());
		assertEquals(1, customDialogs());
		a.findViewById(R.id.check_version).performClick();
		awaitToast("没有wifi连接， 只在wifi下更新");
		assertEquals(View.GONE, a.findViewById(R.id.txt_update).getVisibility());
		// check_version shows the uninstall prompt too, and OK uninstalls
		assertEquals(2, customDialogs());
		((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.custom_dialog_confirm).performClick();
		assertEquals(Intent.ACTION_DELETE, shadowOf(a).getNextStartedActivity().getAction());

		network(app, ConnectivityManager.TYPE_WIFI);
		a.findViewById(R.id.check_version).performClick();
		// On wifi the check reaches the server and finds version 2. That shows txt_update and
		// opens the update AlertDialog.
		waitFor(() -> a.findViewById(R.id.txt_update).getVisibility() == View.VISIBLE);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());

		a.findViewById(R.id.official_address).performClick();
		assertEquals("http://m.navsite.example/pages/down.html", shadowOf(a).getNextStartedActivity().getDataString());
	}
}
