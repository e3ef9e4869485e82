/*
 * Full-screen player for a VideoItem passed in the launching Intent under the item class's simple
 * name. onCreate wires the controller and listeners to the VideoView, shows the title and clock,
 * and starts playback at once; onPrepared enables the controller, and onCompletion and onError
 * normally close the screen. The lifecycle saves the position in onPause, resumes in onRestart,
 * and seeks back and pauses in onResume. A status receiver is registered from onResume to onStop,
 * while ActivityStack holds the activity from onCreate to onDestroy.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.syrilin.common.util.ActivityStack;
import com.syrilin.common.util.LogUtil;
import com.syrilin.common.util.ToastUtil;
import com.syrilin.module.video.model.VideoItem;
import com.jisu2345.R;

public class VideoPlayActivity extends Activity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private VideoView videoView;
    MediaController mediaController;
    private View progressBar;
    private VideoItem videoItem;// 视频实体

    SystemEventReceiver receiver;

    String TAG = "VideoPlayActivity";
    private long lastBackPressTime = 0;
    /**
     * -1 means nothing is saved; only positions above 20 ms are restored in onResume.
     */
    int stopPosition = -1;
    long delayMs = 3000;
    long unusedPosition = 0;
    boolean completed = false;// 是否播放完毕

    /**
     * 初始化控件
     */
    private void findViews() {
        progressBar = findViewById(R.id.progressbar);
        videoView = (VideoView) findViewById(R.id.videoview);
        mediaController = (MediaController) findViewById(R.id.media_controller);
    }

    /**
     * 播放视频
     */
    private void startPlayback() {
        if (videoView != null)
            videoView.stopPlayback();
        // Disabled until onPrepared turns it back on, so the controls can't act on a source that
        // is still loading.
        mediaController.setEnabled(false);
        // Without an item or address nothing plays and the screen waits with the controller
        // disabled.
        if (videoItem != null && videoItem.url != null) {
            // 网络视频url、本地视频path
            videoView.setVideoURI(Uri.parse(videoItem.url));
            videoView.start();
        }
    }

    /**
     * 注册系统状态广播接收器
     */
    private void registerStatusReceiver() {
        // Dropping any previous receiver first keeps a single registration across repeated
        // onResume calls.
        unregisterStatusReceiver();
        receiver = new SystemEventReceiver(this);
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
            // The field keeps the old receiver after onStop unregisters it, so the next
            // registration unregisters it again; the resulting IllegalArgumentException is
            // absorbed here.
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
        // A null context counts as unlocked.
        if (context == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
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
            // Closes only when the controller exists; unlike the parsed player, no result is set.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_videoplay);
        findViews();
        mediaController.setMediaPlayer(videoView);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);


        Intent intent = getIntent();
        videoItem = (VideoItem) intent.getSerializableExtra(VideoItem.class.getSimpleName());
        if(videoItem!=null) mediaController.setVideoName(videoItem.title);
        mediaController.updateClock();
        startPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 播放错误的监听器
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // 播放错误处理
        ToastUtil.show(getApplicationContext(), "播放视频发生错误");
        videoView.stopPlayback();
        try {
            // Blocks the calling thread for 800 ms after the toast before closing.
            Thread.sleep(10 * 80);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        finish();
        // True marks the error as handled, so onCompletion is not called afterwards.
        return true;
    }

    /**
     * 按两次返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back must be pressed twice within 2000 ms: the first press shows a toast and records
            // the time, and a press 1500 ms later finishes.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this,
                        R.string.press_oncemore_exit_play,
                        Toast.LENGTH_SHORT).show();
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
        // Logs the value saved by the previous pause; the new position is taken on the next line.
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

    /**
     * 继续播放视频
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop only paused the view, so start resumes the same source; onResume, which follows,
        // then seeks to the saved position and pauses again.
        videoView.start();
        mediaController.updateCenterButton(true);
    }

    @Override
    protected void onResume() {
        LogUtil.log(TAG, "video onResume");
        super.onResume();
        registerStatusReceiver();
        // Needs a loaded item and a saved position over 20 ms, which excludes the initial -1.
        if (videoItem != null && stopPosition > 20) {
            videoView.seekTo(stopPosition);
            videoView.pause();
            mediaController.updateCenterButton(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The receiver is removed here and added back in onResume, so it only listens while the
        // screen is in the foreground.
        unregisterStatusReceiver();
        videoView.pause();
        mediaController.updatePlayPauseState();
    }

    /**
     * 触摸屏幕时，显示/隐藏 中间的控制按钮
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each ACTION_DOWN toggles the controller; false is returned so the touch is not consumed
        // here.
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
