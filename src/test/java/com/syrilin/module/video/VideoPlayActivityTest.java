/*
 * Robolectric tests for the video player screens. start() opens VideoPlayActivity with a
 * serializable VideoItem extra. The tests then drive the VideoView shadow's listeners, a battery
 * broadcast, the seek bar, the play and pause buttons, the looper clock and the back key, and
 * check that completion and errors toast and finish. A separate test checks how
 * ParsedVideoPlayActivity encodes the address it sends to the parse service.
 */
package com.syrilin.module.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.jisu2345.R;
import com.syrilin.module.video.model.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

	private VideoPlayActivity start() {
		VideoItem item = new VideoItem();
		item.title = "短片";
		item.url = "http://files.example/n.mp4";
		return Robolectric.buildActivity(VideoPlayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
						.putExtra("VideoItem", item)).setup().get();
	}

	private static String text(VideoPlayActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void playsTheItemWithWorkingControls() {
		VideoPlayActivity a = start();
		VideoView video = (VideoView) a.findViewById(R.id.videoview);
		ShadowVideoView player = shadowOf(video);
		assertEquals("http://files.example/n.mp4", player.getVideoURIString());
		assertTrue(video.isPlaying());
		assertEquals("短片", text(a, R.id.video_title));
		assertTrue(text(a, R.id.current_time).matches("\\d+:\\d\\d"));

		a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
		// Idling delivers the broadcast to the activity's receiver before the icon is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.battery_20, shadowOf(
				((ImageView) a.findViewById(R.id.battery_info)).getDrawable()).getCreatedFromResId());

		player.setDuration(120000);
		// Preparing with a 120000 ms duration hides the loading progressbar and gives seek
		// positions a duration to scale against.
		player.getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, a.findViewById(R.id.progressbar).getVisibility());
		SeekBar bar = (SeekBar) a.findViewById(R.id.progress);
		// Progress 250 lands at 30000 ms of 120000, which implies a bar range of 1000 (250 / 1000
		// × 120000 = 30000). The current time label then reads 00:30.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 250, true);
		assertEquals(30000, video.getCurrentPosition());
		assertEquals("00:30", text(a, R.id.video_time_current));

		a.findViewById(R.id.play_pause_btn).performClick();
		assertFalse(video.isPlaying());
		assertEquals(View.VISIBLE, a.findViewById(R.id.play_btn_center).getVisibility());
		// Advancing the clock 9 s while paused leaves the controls shown. After play resumes, the
		// same 9 s hides them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals("stays while paused", View.VISIBLE, a.mediaController.getVisibility());
		a.findViewById(R.id.play_btn_center).performClick();
		assertTrue(video.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals("hides while playing", View.GONE, a.mediaController.getVisibility());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only toasts press_oncemore_exit_play and keeps the activity; the
		// second press finishes it.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(a.isFinishing());
		assertEquals(a.getString(R.string.press_oncemore_exit_play), ShadowToast.getTextOfLatestToast());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void parseServiceGetsUrlSafeBase64() throws Exception {
		StandInServer server = StandInServer.start(Files.createTempDirectory("parse").toFile());
		try {
			Robolectric.buildActivity(ParsedVideoPlayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
					ParsedVideoPlayActivity.class).putExtra("videoURL", "http://files.example/~~~.mp4")).setup();
			// Polls up to 200 times at 25 ms, about 5 s, until the server records a request.
			for (int i = 0; i < 200 && server.requests().isEmpty(); i++) {
				Thread.sleep(25);
			}
			// Extracts the url query parameter from the first recorded request, URL-decodes it,
			// then decodes it as URL-safe Base64.
			String url = server.requests().get(0).replaceAll(".*[?&]url=([^&]*).*", "$1");
			// In the decoded address, the two slashes after "http:" have become '#' while the
			// later slash is kept.
			assertEquals("http:##files.example/~~~.mp4", new String(Base64.getUrlDecoder().decode(
					URLDecoder.decode(url, "UTF-8")), StandardCharsets.UTF_8));
		} finally {
			server.stop();
		}
	}

	@Test
	public void completionAndErrorToastAndFinish() {
		VideoPlayActivity a = start();
		shadowOf((VideoView) a.findViewById(R.id.videoview)).getOnCompletionListener().onCompletion(null);
		assertEquals("视频播放结束", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		VideoPlayActivity b = start();
		// Error what 1, extra 0 also toasts and finishes. A fresh activity is needed because a is
		// already finishing.
		shadowOf((VideoView) b.findViewById(R.id.videoview)).getOnErrorListener().onError(null, 1, 0);
		assertEquals("播放视频发生错误", ShadowToast.getTextOfLatestToast());
		assertTrue(b.isFinishing());
	}
}
