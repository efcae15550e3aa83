/*
 * Full-screen video player. onCreate binds the VideoView and MediaController from the layout,
 * registers this activity as prepared, completion and error listener, reads a VideoInfo extra
 * keyed by its simple class name, and starts playback. The controller stays disabled until the
 * video is prepared. onPause and onStop save the position, and onResume seeks back to it and
 * resumes. Back needs two presses within backPressInterval unless playback has ended, and touching
 * the screen toggles the controller.
 */
package com.veltetor.browser.video;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.veltetor.BaseActivity;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

public class VideoPlayActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {
	private VideoView videoView;
	MediaController mediaController;
	String logTag = "VideoPlayActivity";
	private boolean resumed;
	private boolean paused;
	/**
	 * -1 means no saved position; onResume seeks only when this exceeds 20 ms.
	 */
	int stopPosition = -1;
	// 两次退出间隔时间
	long backPressInterval = 3000;
	// 上次按退出时间
	long lastBackPressTime = 0;
	// 播放结束后，只需要按一次退出
	boolean playCompleted = false;
	// 视频的简单信息
	VideoInfo videoInfo;
	// 系统广播接收器
	ScreenEventReceiver screenReceiver;
	private View progressBar;

	private void bindViews() {
		progressBar = findViewById(R.id.progressbar);
		videoView = (VideoView) findViewById(R.id.videoview);
		mediaController = (MediaController) findViewById(R.id.media_controller);
	}

	/**
	 * Stops any current playback and disables the controls before loading; nothing loads without a
	 * VideoInfo url.
	 */
	private void startVideo() {
		if (videoView != null) {
			videoView.stopPlayback();
		}
		mediaController.setEnabled(false);

		if (videoInfo != null && videoInfo.url != null) {
			videoView.setVideoURI(Uri.parse(videoInfo.url));
			videoView.start();
		}
	}

	/**
	 * 注册电量、时间、解锁及网络变化广播
	 */
	private void registerReceivers() {
		// Unregisters any earlier receiver first, so repeated onResume calls don't leave two
		// registered.
		unregisterReceivers();
		screenReceiver = new ScreenEventReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(screenReceiver, filter);
	}

	private void unregisterReceivers() {
		if (screenReceiver != null) {
			// Any exception from unregistering is swallowed, so unregistering again, as onStop
			// followed by onResume does, has no effect.
			try {
				unregisterReceiver(screenReceiver);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns false for a null context; otherwise asks KeyguardManager whether input is restricted
	 * by the lock screen.
	 */
	public static final boolean isScreenLocked(Context c) {
		if (c == null)
			return false;
		return ((KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE))
				.inKeyguardRestrictedInputMode();
	}

	@Override
	public void finish() {
		LogUtils.info(logTag, "finish");
		if (videoView != null) {
			videoView.stopPlayback();
		}
		super.finish();

	}

	@Override
	public void onBackPressed() {
		long curTime = System.currentTimeMillis();
		// Exits when playback has finished or the previous press was under 3000 ms ago; otherwise
		// it shows a hint and records this press. Presses at 10000 and 12000 exit; at 10000 and
		// 14000 the second press only shows the hint again.
		if ((playCompleted || (curTime - lastBackPressTime) < backPressInterval)) {
			if (videoView != null) {
				videoView.stopPlayback();
			}
			super.onBackPressed();
		} else { // 如果两次按键时间间隔超过设定值，则不退出
			AppUtils.showToast(this, R.string.press_oncemore_exit_play);
			// 更新lastBackPressTime
			lastBackPressTime = curTime;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtils.info(logTag, "onCompletion");
		// From here a single back press exits.
		playCompleted = true;
		AppUtils.showToast(getApplicationContext(), "视频播放结束");
		if (mediaController != null) {
			mediaController.showDefault();
			mediaController.updatePlayState();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplay);
		bindViews();
		mediaController.setMediaPlayer(videoView);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);

		videoInfo = (VideoInfo) getIntent().getSerializableExtra(
				VideoInfo.class.getSimpleName());
		if (videoInfo != null) {
			mediaController.setVideoName(videoInfo.title);
		}
		mediaController.updateClock();
		startVideo();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AppUtils.showToast(getApplicationContext(), "播放视频发生错误");
		videoView.stopPlayback();
		finish();
		// Returning true tells MediaPlayer the error was handled, so onCompletion is not called
		// for it.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.info(logTag, "video onPause: onStopPostion:" + stopPosition);
		paused = true;
		resumed = false;
		// Saved so onResume can seek back to it.
		stopPosition = videoView.getCurrentPosition();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mediaController != null) {
			mediaController.showDefault();
			mediaController.setEnabled(true);
			// Hides the loading indicator now that the video is ready.
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		videoView.start();
		mediaController.setPlayingState(true);
	}

	@Override
	protected void onResume() {
		LogUtils.info(logTag, "video onResume");
		super.onResume();
		registerReceivers();
		resumed = true;
		paused = false;
		// Positions of 20 ms or less, including the initial -1, skip the seek and restart.
		if (videoView != null && stopPosition > 20) {
			videoView.seekTo(stopPosition);
			videoView.start();
			mediaController.setPlayingState(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceivers();
		stopPosition = videoView.getCurrentPosition();
		LogUtils.info(logTag, "video onStop: onStopPostion:" + stopPosition);
		// Pauses and refreshes the play button; the position was saved just before.
		videoView.pause();
		mediaController.updatePlayState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN toggles the controller; returning false leaves the event unconsumed.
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
