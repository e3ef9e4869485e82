/*
 * Plays a video whose address is first resolved by a remote parse service. onCreate encodes the
 * incoming page address and posts it with fixed options to SERVER_URL, handing a VideoPlayCallback
 * this activity. startPlayback then plays whatever playUrl holds; playUrl is never assigned here,
 * so whatever fills it must call startPlayback afterwards. The VideoView reports back through
 * onPrepared, onCompletion and onError. The lifecycle methods save the position on pause, restore
 * it on resume and keep a status broadcast receiver registered from onResume to onStop.
 */
package com.syrilin.module.video;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.syrilin.common.http.HttpClient;
import com.syrilin.common.http.HttpRequest;
import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.LogUtil;
import com.syrilin.common.util.ToastUtil;
import com.syrilin.module.video.model.VideoPlay;
import com.jisu2345.R;

public class ParsedVideoPlayActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private final String SERVER_URL = "http://videoparse.example";
    private VideoView videoView;
    MediaController mediaController;
    private View progressBar;
    private String videoUrl;
    String playUrl;
    ParsedVideoPlayEventReceiver receiver;
    VideoPlay videoPlay;

    String TAG = "VideoPlayActivity";
    private long lastBackPressTime = 0;
    /**
     * -1 marks no saved position; onResume only restores values above 20 ms, so the initial -1
     * never triggers a seek.
     */
    int stopPosition = -1;
    long delayMs = 3000;
    long unusedPosition = 0;
    boolean completed = false;// 是否播放完毕

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        progressBar = findViewById(R.id.progressbar);
        videoView = (VideoView) findViewById(R.id.videoview);
        mediaController = (MediaController) findViewById(R.id.media_controller);
        mediaController.setMediaPlayer(videoView);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        // Without a network nothing is requested and playUrl stays null, so no playback starts.
        if (AppUtils.hasNetwork(true)) {
            Intent intent = getIntent();
            videoUrl = intent.getStringExtra("videoURL");
            if (videoUrl != null) {
                videoUrl = videoUrl.replace("://", ":##");
                videoUrl = Base64.encodeToString(videoUrl.getBytes(), Base64.NO_WRAP);
                videoUrl = videoUrl.replace('+', '-').replace('/', '_');
            }
            HttpRequest request = new HttpRequest();
            request.put("url", videoUrl);
            request.put("jsonp", "purejson");
            request.put("hd", "2");
            request.put("ftype", "mp4");
            request.put("mp", "0");
            HttpClient.getInstance().request(SERVER_URL, request, new VideoPlayCallback(this));
        }
    }

    /**
     * 播放视频
     */
    final void startPlayback() {
        if (videoView != null)
            videoView.stopPlayback();
        // The controller stays disabled until onPrepared re-enables it, so its controls can't act
        // on a source that is still loading.
        mediaController.setEnabled(false);
        if (playUrl != null) {
            // 网络视频url、本地视频path
            videoView.setVideoURI(Uri.parse(playUrl));
            videoView.start();
        }
    }

    /**
     * 注册系统状态广播接收器
     */
    private void registerStatusReceiver() {
        // Unregistering first keeps at most one receiver registered when onResume runs again.
        unregisterStatusReceiver();
        receiver = new ParsedVideoPlayEventReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);// 电池电量变化的广播
        intentFilter.addAction(Intent.ACTION_TIME_TICK);// 每分钟，系统发出的时间变化
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);// 屏幕解锁
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 网络状态改变广播
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 取消注册系统状态广播接收器
     */
    private void unregisterStatusReceiver() {
        if (receiver != null) {
            // The field is not cleared after unregistering, so the same receiver can be
            // unregistered twice (in onStop, then again in the next onResume); the
            // IllegalArgumentException this raises is absorbed here.
            try {
                unregisterReceiver(receiver);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * 判断是否锁屏的工具方法
     */
    public static final boolean isScreenLocked(Context context) {
        // A null context reports the screen as unlocked.
        if (context == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.log(TAG, "onCompletion");
        completed = true;
        ToastUtil.show(getApplicationContext(), "视频播放结束");
        if (mediaController != null) {
            mediaController.showDefault();
            mediaController.updatePlayPauseState();
            // The result and finish happen only when the controller exists; without it the
            // activity stays open after the video ends.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // 播放错误处理
        ToastUtil.show(getApplicationContext(), "播放视频发生错误");
        videoView.stopPlayback();
        try {
            // Blocks the calling thread for 800 ms after the error toast before closing.
            Thread.sleep(10 * 80);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK);
        finish();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second Back within 2000 ms of the first closes the player: a press at 10000 ms
            // shows a toast and records 10000, and a press at 11500 ms gives 1500, not above 2000,
            // so the activity finishes.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, R.string.press_oncemore_exit_play, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }

        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The log prints the position from the previous pause, because stopPosition is only
        // updated on the next line.
        LogUtil.log(TAG, "video onPause: onStopPostion:" + stopPosition);
        stopPosition = videoView.getCurrentPosition();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaController != null) {
            mediaController.showDefault();
            mediaController.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        videoView.start();
        mediaController.updateCenterButton(true);
    }

    @Override
    protected void onResume() {
        LogUtil.log(TAG, "video onResume");
        super.onResume();
        registerStatusReceiver();
        // Runs after onRestart, which has just called start, so the video ends up paused at the
        // saved position with the center button shown.
        if (playUrl != null && stopPosition > 20) {
            videoView.seekTo(stopPosition);
            videoView.pause();
            mediaController.updateCenterButton(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterStatusReceiver();
        videoView.pause();
        mediaController.updatePlayPauseState();
        if (videoView != null)
            videoView.stopPlayback();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN toggles the controller; returning false leaves the rest of the gesture
        // unhandled here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.showDefault();
            }

        }
        return false;
    }
}
