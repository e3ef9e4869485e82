/*
 * Robolectric tests for the feedback screen, with a StandInServer serving files from a per-test
 * temporary folder. stored(count) writes feedback.json with count entries, the first carrying a
 * reply. The screen loads pages of 20, appends more through the list's footer button, and shows
 * either commentList or noDataLayout depending on the result. Other tests cover the no-network
 * path, submitting with its content and contact checks, answers with no charset or not in JSON,
 * and the ContactValidator rules. Tests reach the activity's fields directly, including listUrl,
 * to point loading at other served files.
 */
package com.syrilin.suggestfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jisu2345.R;
import com.syrilin.suggestfeedback.model.FeedbackDetail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private StandInServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Polls every 20 ms and idles the main looper each time, failing once 10 s pass with done
	 * still false.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** count items, newest first; item 0 has a reply */
	private void stored(int count) throws Exception {
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < count; i++) {
			// Entry i gets feedback "留言i", so item 24 of 25 is "留言24". Only item 0 gets reply
			// fields.
			json.append(i == 0 ? "" : ",").append("{\"feedback\":\"留言").append(i)
					.append("\",\"feedback_time\":\"2015-03-01 10:00:00\",\"area\":\"上海\"")
					.append(i == 0 ? ",\"reply\":\"谢谢\",\"reply_time\":\"2015-03-02 09:00:00\"" : "").append("}");
		}
		Files.write(new File(data.getRoot(), "feedback.json").toPath(), json.append("]").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static FeedBackActivity open() {
		return Robolectric.buildActivity(FeedBackActivity.class).setup().get();
	}

	private static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	private static void awaitToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void listsTwentyWithRepliesAndLoadsMore() throws Exception {
		// 25 entries give a first page of 20 and a second of 5. A further request finds nothing,
		// and the footer then reads 没有更多了.
		stored(25);
		server = StandInServer.start(data.getRoot());
		FeedBackActivity a = open();
		waitFor(() -> shown(a.commentList));
		assertEquals(20, a.adapter.getCount());
		View first = a.adapter.getView(0, null, a.commentList);
		// The user name line ends with the entry's area followed by 用户.
		assertTrue(((TextView) first.findViewById(R.id.tv_user_name)).getText().toString().endsWith("上海用户"));
		assertTrue(shown(first.findViewById(R.id.rl_reply)));
		assertFalse(shown(a.adapter.getView(1, null, a.commentList).findViewById(R.id.rl_reply)));

		a.commentList.getFooterButton().performClick();
		waitFor(() -> a.adapter.getCount() == 25);
		assertEquals("留言24", ((FeedbackDetail) a.adapter.getItem(24)).getFeedback());
		a.commentList.getFooterButton().performClick();
		waitFor(() -> "没有更多了".equals(a.commentList.getFooterButton().getText().toString()));
	}

	@Test
	public void noNetworkOrNoDataShowsNoDataAndRetryReloads() throws Exception {
		server = StandInServer.start(data.getRoot());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen shows noDataLayout at once and sends no request;
		// submitting only toasts 请连接网络.
		shadowOf(cm).setActiveNetworkInfo(null);
		FeedBackActivity a = open();
		assertTrue(shown(a.noDataLayout));
		assertTrue(server.requests().isEmpty());
		a.contentInput.setText("浏览器很好用");
		a.commitText.performClick();
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		a.retryButton.performClick();
		// The first retry on wifi makes exactly one request. With no feedback.json served, it
		// still ends in noDataLayout.
		waitFor(() -> server.requests().size() == 1 && shown(a.noDataLayout));

		stored(1);
		// The file is written after the failed retry, so the next retry must read it fresh from
		// the server.
		a.retryButton.performClick();
		waitFor(() -> shown(a.commentList));
		assertEquals(1, a.adapter.getCount());
	}

	@Test
	public void submitChecksTextAndContactThenPostsToTopEvenAfterFailedFirstPage() throws Exception {
		FeedBackActivity a = open();
		// The server is not started yet, so the first page fails; submitting below must still work
		// after that failure.
		waitFor(() -> shown(a.noDataLayout));
		server = StandInServer.start(data.getRoot());

		// Content is checked after trimming: only spaces counts as empty, and "  ab " counts as
		// two characters, below the required three.
		a.contentInput.setText("   ");
		a.commitText.performClick();
		assertEquals("请输入您要留言的内容！", ShadowToast.getTextOfLatestToast());
		a.contentInput.setText("  ab ");
		a.commitText.performClick();
		assertEquals("请输入最少3个字的留言内容！", ShadowToast.getTextOfLatestToast());
		a.contentInput.setText("浏览器很好用");
		a.commitText.performClick();
		// Valid content opens alertDialog to ask for contact details. "abc" fails the format check
		// and an email address passes.
		assertTrue(a.alertDialog.isShowing());
		a.contactInput.setText("abc");
		a.alertDialog.findViewById(R.id.yes_commit).performClick();
		assertEquals("联系方式格式不正确", ShadowToast.getTextOfLatestToast());
		a.contactInput.setText("user@example.com");
		a.alertDialog.findViewById(R.id.yes_commit).performClick();
		// A successful post puts the new entry at the top with area 本地 and clears the input, even
		// though the list never loaded.
		awaitToast("提交成功，感谢您的反馈");

		assertTrue(shown(a.commentList));
		assertEquals("浏览器很好用", ((FeedbackDetail) a.adapter.getItem(0)).getFeedback());
		assertEquals("本地", ((FeedbackDetail) a.adapter.getItem(0)).getArea());
		assertEquals("", a.contentInput.getText().toString());
		assertTrue(server.requests().contains("POST /feedback/add"));

		// A new instance reads the list back from the server with the posted entry first, so the
		// post was stored, not only shown locally.
		FeedBackActivity again = open();
		waitFor(() -> shown(again.commentList));
		assertEquals("浏览器很好用", ((FeedbackDetail) again.adapter.getItem(0)).getFeedback());
	}

	@Test
	public void answersWithoutCharsetOrNotJsonAreReadOrFailed() throws Exception {
		// list.dat is JSON served without a charset and must still decode as UTF-8; busy.dat is
		// plain text, not JSON.
		Files.write(new File(data.getRoot(), "list.dat").toPath(), // served with no charset
				"{\"ret\":200,\"nextindex\":20,\"list\":[{\"feedback\":\"留言\",\"area\":\"上海\"}]}".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(data.getRoot(), "busy.dat").toPath(), "维护中".getBytes(StandardCharsets.UTF_8));
		server = StandInServer.start(data.getRoot());
		FeedBackActivity a = open();
		waitFor(() -> shown(a.noDataLayout));
		// Changing listUrl redirects the following retry and load-more requests to other served
		// files.
		a.listUrl = "http://feedback.example/list.dat";
		a.retryButton.performClick();
		waitFor(() -> shown(a.commentList));
		assertEquals("留言", ((FeedbackDetail) a.adapter.getItem(0)).getFeedback());

		a.listUrl = "http://feedback.example/missing.dat";
		// A missing file on load-more only toasts 加载失败，请稍后重试. A non-JSON answer on retry falls
		// back to noDataLayout.
		a.commentList.getFooterButton().performClick();
		awaitToast("加载失败，请稍后重试");
		a.listUrl = "http://feedback.example/busy.dat";
		a.retryButton.performClick();
		waitFor(() -> shown(a.noDataLayout));
	}

	@Test
	public void contactMustBeEmailPhoneOrQq() {
		// Accepted and rejected cases fix the rules. isEmail needs a local part and a dotted
		// domain. isPhone needs 11 digits starting with 1. isQq takes 5 to 11 digits with no
		// leading zero. isNotEmpty rejects both "" and null.
		assertTrue(ContactValidator.isEmail("a.b@mail.example.com"));
		assertFalse(ContactValidator.isEmail("a@b") || ContactValidator.isEmail("@b.com"));
		assertTrue(ContactValidator.isPhone("13800138000"));
		assertFalse(ContactValidator.isPhone("23800138000") || ContactValidator.isPhone("1380013800"));
		assertTrue(ContactValidator.isQq("10001") && ContactValidator.isQq("12345678901"));
		assertFalse(ContactValidator.isQq("01234567") || ContactValidator.isQq("1234") || ContactValidator.isQq("123456789012"));
		assertFalse(ContactValidator.isNotEmpty("") || ContactValidator.isNotEmpty(null));
	}
}
