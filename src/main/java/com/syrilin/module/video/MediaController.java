/*
 * Implements an on-screen video control bar, laid out as a RelativeLayout whose child views are
 * looked up in initViews once inflation finishes. The bar starts disabled, and a
 * MediaPlayerControl set through setMediaPlayer supplies play state, position, duration and
 * buffering. showWithTimeout shows the bar, posts SHOW_PROGRESS and schedules FADE_OUT to the
 * shared handler. hide only takes the bar down while playback is running. The two time labels
 * share one StringBuilder and Formatter pair, and callers push the clock and battery level in from
 * outside.
 */
package com.syrilin.module.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jisu2345.R;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class MediaController extends RelativeLayout implements View.OnClickListener {
	String TAG = "MyMediaController";
	private View backButton; // 返回键
	private TextView titleView; // 视频标题
	private TextView clockView; // 时间
	private ImageView batteryView; // 电池
	private ImageButton playPauseButton; // 播放暂停
	TextView currentTimeView;
	private TextView totalTimeView;
	StringBuilder timeBuilder;
	Formatter formatter;
	/**
	 * Starts true, so the first showWithTimeout skips the refresh-and-show branch and only posts
	 * the handler messages.
	 */
	boolean showing = true; // 是否显示控制器
	/**
	 * While true, updateProgress returns 0 and leaves the bar and both time labels untouched.
	 */
	boolean dragging; // 进度条拖动

	// 居中的播放按钮
	private View centerPlayButton;
	private SeekBar progressBar; // 播放进度条

	/**
	 * Must be set through setMediaPlayer before togglePlayPause or updatePlayPauseState run,
	 * because both call it without a null check.
	 */
	android.widget.MediaController.MediaPlayerControl player;

	/**
	 * Milliseconds the bar stays up before FADE_OUT. Used by showDefault and after each play or
	 * pause click.
	 */
	static final int sDefaultTimeout = 8000;

	/**
	 * Message codes posted to handler. FADE_OUT is delayed by the timeout, and SHOW_PROGRESS is
	 * sent at once.
	 */
	static final int FADE_OUT = 1;
	static final int SHOW_PROGRESS = 2;

	Handler handler = new MediaControllerHandler(this);

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Truncates to whole seconds and adds an hours field only when there is at least one hour. For
	 * example, 3725000 ms gives 3725 s and prints "1:02:05", while 65400 ms prints "01:05".
	 * setLength(0) empties the builder the formatter writes into, so each result does not carry
	 * the previous one. Needs initViews to have run first.
	 */
	String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		timeBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,
				seconds).toString() : formatter.format("%02d:%02d", minutes,
				seconds).toString();
	}

	/**
	 * Pausing shows the center play button and starting hides it. The button icon is then reread
	 * from the player rather than inferred.
	 */
	private void togglePlayPause() {
		if (player.isPlaying()) {
			player.pause();
			centerPlayButton.setVisibility(View.VISIBLE);
		} else {
			centerPlayButton.setVisibility(View.GONE);
			player.start();
		}
		updatePlayPauseState();
	}

	/**
	 * Only ever disables the button and never re-enables it. An IncompatibleClassChangeError from
	 * a player lacking canPause is swallowed, which leaves the button as it was.
	 */
	private void updatePauseButton() {
		try {
			if (playPauseButton != null && player != null) {
				if (!player.canPause()) {
					playPauseButton.setEnabled(false);
				}
			}
		} catch (IncompatibleClassChangeError ex) {
		}
	}

	/**
	 * Scales position to the 0..1000 range set by setMax. For example, 30000 of 120000 ms gives
	 * 250. The 1000L keeps the product a long; an int would overflow once position passes about
	 * 2147483 ms. The buffer percentage of 0..100 is multiplied by 10 onto the same scale, so 45%
	 * gives 450.
	 */
	final int updateProgress() {
		if ((player == null) || dragging)
			return 0;
		int position = player.getCurrentPosition();
		Log.e("jj", "position===" + position);
		int duration = player.getDuration();
		if (progressBar != null) {
			// An unknown or zero duration leaves the primary progress where it was but still
			// updates buffering and the labels.
			if (duration > 0) {
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
			}
			int percent = player.getBufferPercentage();
			progressBar.setSecondaryProgress(percent * 10);
		}
		if (totalTimeView != null)
			totalTimeView.setText(formatTime(duration));
		if (currentTimeView != null)
			currentTimeView.setText(formatTime(position));
		return position;
	}

	/**
	 * Called from onFinishInflate so that the children exist. The center, play/pause and back
	 * buttons are used without null checks, so the layout must contain them, while the seek bar is
	 * optional.
	 */
	protected void initViews() {
		timeBuilder = new StringBuilder();
		formatter = new Formatter(timeBuilder, Locale.getDefault());

		centerPlayButton = findViewById(R.id.play_btn_center);
		centerPlayButton.setOnClickListener(this);

		playPauseButton = (ImageButton) findViewById(R.id.play_pause_btn);
		playPauseButton.setOnClickListener(this);

		currentTimeView = (TextView) findViewById(R.id.video_time_current);
		totalTimeView = (TextView) findViewById(R.id.video_time_total);

		backButton = findViewById(R.id.back_btn);
		titleView = (TextView) findViewById(R.id.video_title);

		batteryView = (ImageView) findViewById(R.id.battery_info);

		clockView = (TextView) findViewById(R.id.current_time);

		backButton.setOnClickListener(this);

		progressBar = (SeekBar) findViewById(R.id.progress);
		if (progressBar != null) {
			progressBar.setOnSeekBarChangeListener(seekListener);
			// A maximum of 1000 gives per-mille resolution, matching the scaling in
			// updateProgress.
			progressBar.setMax(1000);
		}
		// 先让控制不可用
		setEnabled(false);
	}

	/**
	 * Field initializers run during construction, so this listener already exists when initViews
	 * attaches it.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);

	/**
	 * When hidden, progress is refreshed before becoming visible. With a nonzero timeout, any
	 * pending FADE_OUT is removed first, so the countdown restarts: a click 5 s into an 8 s window
	 * hides the bar 8 s after the click. With 0, no new fade is scheduled and an earlier pending
	 * one stays.
	 */
	public void showWithTimeout(int timeout) {
		if (!showing) {
			updateProgress();
			if (playPauseButton != null) {
				playPauseButton.requestFocus();
			}
			updatePauseButton();
			setVisibility(View.VISIBLE);
			showing = true;
		}
		handler.sendEmptyMessage(SHOW_PROGRESS);
		Message msg = handler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			handler.removeMessages(FADE_OUT);
			handler.sendMessageDelayed(msg, timeout);
		}
	}

	/**
	 * The playing state hides the center button. The paused state leaves the center button's
	 * visibility as it is.
	 */
	public void setPlayPauseImage(boolean isPlaying) {
		if (playPauseButton != null) {
			if (isPlaying) {
				playPauseButton.setImageResource(R.drawable.video_pause_btn);
				centerPlayButton.setVisibility(View.GONE);
			} else {
				playPauseButton.setImageResource(R.drawable.video_play_btn);
			}
		}
	}

	public void updatePlayPauseState() {
		if (playPauseButton == null) {
			return;
		}
		setPlayPauseImage(player.isPlaying());
	}

	/**
	 * Unlike setPlayPauseImage, the paused case uses the video_home_pause icon and also shows the
	 * center button.
	 */
	public void updateCenterButton(boolean isPause) {
		if (playPauseButton != null) {
			if (isPause) {
				playPauseButton.setImageResource(R.drawable.video_home_pause);
				centerPlayButton.setVisibility(View.VISIBLE);
			} else {
				centerPlayButton.setVisibility(View.GONE);
				playPauseButton.setImageResource(R.drawable.video_pause_btn);
			}
		}
	}

	/**
	 * Resets the controls for a new source: empty bar and times, no center button, then shown.
	 */
	public void prepare() {
		if (progressBar != null) {
			progressBar.setProgress(0);
			progressBar.setSecondaryProgress(0);
		}
		// These three views are not null-checked, so prepare needs initViews to have found them.
		currentTimeView.setText("");
		totalTimeView.setText("");
		centerPlayButton.setVisibility(View.GONE);
		showDefault();
	}

	public void showDefault() {
		showWithTimeout(sDefaultTimeout);
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * Does nothing while paused or with no player, so a paused bar stays visible. Only
	 * SHOW_PROGRESS is cancelled; a pending FADE_OUT is left in the queue.
	 */
	public void hide() {
		if (showing && player != null && player.isPlaying()) {
			handler.removeMessages(SHOW_PROGRESS);
			setVisibility(View.GONE);
			showing = false;
		}
	}

	// 该函数获取系统时间来显示时钟
	public void updateClock() {
		// Uses a 24-hour hour without padding and a zero-padded minute, for example "9:05" or
		// "14:30".
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		String curTime = String.valueOf(hour) + ":"
				+ String.valueOf(minute <= 9 ? "0" + minute : minute);
		clockView.setText(curTime);
	}

	@Override
	public void onClick(View v) {
		// Restarts the default window after a toggle. The back branch casts the context to
		// Activity, so this view must be inflated with an Activity context.
		if (v == playPauseButton || v == centerPlayButton) {
			togglePlayPause();
			showWithTimeout(sDefaultTimeout);
		} else if (v == backButton) {
			((Activity) getContext()).finish();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	// 设置电池信息，根据手机电池信息设置图片
	public void setBatteryInfo(int level) {
		// Each bucket includes its upper bound. For example, 15 shows battery_20, 85 shows
		// battery_90, 95 shows battery_100, and anything at or below 10 shows battery_10.
		if (level <= 10) {
			batteryView.setImageResource(R.drawable.battery_10);
		} else if (level <= 20) {
			batteryView.setImageResource(R.drawable.battery_20);
		} else if (level <= 40) {
			batteryView.setImageResource(R.drawable.battery_40);
		} else if (level <= 60) {
			batteryView.setImageResource(R.drawable.battery_60);
		} else if (level <= 80) {
			batteryView.setImageResource(R.drawable.battery_80);
		} else if (level <= 90) {
			batteryView.setImageResource(R.drawable.battery_90);
		} else {
			batteryView.setImageResource(R.drawable.battery_100);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (playPauseButton != null) {
			playPauseButton.setEnabled(enabled);
		}
		if (progressBar != null) {
			progressBar.setEnabled(enabled);
		}
		updatePauseButton();
		super.setEnabled(enabled);
	}

	public void setMediaPlayer(android.widget.MediaController.MediaPlayerControl player) {
		this.player = player;
	}

	public void setVideoName(String title) {
		// A null or empty title keeps whatever text the view already has.
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}
}
