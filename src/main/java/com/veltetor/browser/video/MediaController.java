/*
 * Video control bar inflated from XML; onFinishInflate finds its child views, and setMediaPlayer
 * must be called before playback controls are used, since toggling, play-state updates and the
 * progress loop call into the player. show makes the bar visible and posts message 2 to
 * ProgressHandler, which refreshes the seek bar and time labels about once a second while playing,
 * then schedules message 1 to hide the bar after a timeout. SeekBarListener halts that loop while
 * the user drags. The bar starts disabled until setEnabled(true).
 */
package com.veltetor.browser.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltetor_news.R;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class MediaController extends RelativeLayout implements View.OnClickListener {

	String logTag = "MyMediaController";
	android.widget.MediaController.MediaPlayerControl player;
	private View centerPlayButton;
	private ImageButton playPauseButton;
	TextView currentTimeView;
	private TextView totalTimeView;
	private View backButton;
	private TextView titleView;
	private ImageView batteryIcon;
	private TextView clockView;
	/**
	 * Starts true because the bar is visible after inflation; show and hide keep it in step with
	 * visibility.
	 */
	boolean showing = true;
	/**
	 * True while the user drags the seek bar; updateProgress and the progress loop stand still
	 * then.
	 */
	boolean userSeeking;
	/**
	 * formatter writes into formatBuilder, so formatTime clears the builder before each use.
	 */
	StringBuilder formatBuilder;
	Formatter formatter;

	Handler handler = new ProgressHandler(this);
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(
			this);
	private SeekBar progressBar;

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Splits milliseconds into h:mm:ss and drops the hour when it is zero; 3725000 gives "1:02:05"
	 * and 65000 gives "01:05".
	 */
	final String formatTime(int ms) {
		int seconds = ms / 1000;
		int second = seconds % 60;
		int minute = (seconds / 60) % 60;
		int hour = seconds / 3600;
		formatBuilder.setLength(0);
		return hour > 0 ? formatter.format("%d:%02d:%02d", hour, minute,
				second).toString()
				: formatter.format("%02d:%02d", minute, second).toString();
	}

	private void togglePlayPause() {
		// The center play button is shown only while paused.
		if (player.isPlaying()) {
			player.pause();
			centerPlayButton.setVisibility(View.VISIBLE);
		} else {
			centerPlayButton.setVisibility(View.GONE);
			player.start();
		}
		updatePlayState();
	}

	/**
	 * Disables the play/pause button when the player reports it cannot pause; an
	 * IncompatibleClassChangeError from canPause is ignored.
	 */
	private void updatePauseButton() {
		try {
			if (playPauseButton != null && player != null
					&& !player.canPause()) {
				playPauseButton.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError ex) {

		}
	}

	/**
	 * Returns the current position in ms, or 0 when there is no player or the user is seeking.
	 */
	final int updateProgress() {
		if (player == null || userSeeking) {
			return 0;
		}
		int position = player.getCurrentPosition();
		int duration = player.getDuration();
		if (progressBar != null) {
			// The seek bar runs from 0 to 1000, so position 30000 of duration 120000 gives 250.
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
			}
			int percent = player.getBufferPercentage();
			// Buffer percent 0 to 100 is scaled to the same 0 to 1000 range, so 45% gives 450.
			progressBar.setSecondaryProgress(percent * 10);
		}

		if (totalTimeView != null)
			totalTimeView.setText(formatTime(duration));
		if (currentTimeView != null)
			currentTimeView.setText(formatTime(position));
		return position;
	}

	protected void initViews() {

		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());

		centerPlayButton = findViewById(R.id.play_btn_center);
		centerPlayButton.setOnClickListener(this);
		playPauseButton = (ImageButton) findViewById(R.id.play_pause_btn);
		playPauseButton.setOnClickListener(this);
		currentTimeView = (TextView) findViewById(R.id.video_time_current);
		totalTimeView = (TextView) findViewById(R.id.video_time_total);

		backButton = findViewById(R.id.back_btn);
		titleView = (TextView) findViewById(R.id.video_title);
		batteryIcon = (ImageView) findViewById(R.id.battery_info);
		clockView = (TextView) findViewById(R.id.current_time);
		backButton.setOnClickListener(this);

		progressBar = (SeekBar) findViewById(R.id.progress);
		if (progressBar != null) {
			progressBar.setOnSeekBarChangeListener(seekListener);
			progressBar.setMax(1000);
		}
		// Controls start disabled; VideoPlayActivity.onPrepared enables them.
		setEnabled(false);
	}

	/**
	 * timeout is in ms; 0 schedules no hide and leaves any pending one in place, while a non-zero
	 * timeout replaces the earlier hide message. Each call also restarts the progress loop.
	 */
	public void show(int timeout) {
		if (!showing) {
			updateProgress();
			if (playPauseButton != null) {
				playPauseButton.requestFocus();
			}
			updatePauseButton();
			setVisibility(View.VISIBLE);
			showing = true;
		}
		handler.sendEmptyMessage(2);
		Message msg = handler.obtainMessage(1);
		if (timeout != 0) {
			handler.removeMessages(1);
			handler.sendMessageDelayed(msg, timeout);
		}
	}

	public void setPlayingState(boolean isPlaying) {
		if (playPauseButton != null) {
			if (isPlaying) {
				playPauseButton.setImageResource(R.drawable.video_pause_btn);
				centerPlayButton.setVisibility(View.GONE);
			} else {
				playPauseButton.setImageResource(R.drawable.video_play_btn);
			}
		}
	}

	public void updatePlayState() {
		if (playPauseButton != null) {
			setPlayingState(player.isPlaying());
		}
	}

	public void showDefault() {
		show(8000);
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * Hides only while the player is playing, so a paused video keeps its controls on screen; it
	 * also stops the progress loop.
	 */
	public void hide() {
		if (showing && player != null && player.isPlaying()) {
			handler.removeMessages(2);
			setVisibility(View.GONE);
			showing = false;
		}
	}

	/**
	 * Shows 24-hour time with the minute zero-padded and the hour not, for example 9:05.
	 */
	public void updateClock() {
		Calendar cal = Calendar.getInstance();
		int m = cal.get(Calendar.MINUTE);
		clockView.setText(cal.get(Calendar.HOUR_OF_DAY) + ":"
				+ (m > 9 ? m : ("0" + m)));
	}

	@Override
	public void onClick(View view) {
		if (view == playPauseButton || view == centerPlayButton) {
			// Both buttons toggle playback, then keep the bar up for the default 8 seconds.
			togglePlayPause();
			showDefault();
		} else if (view == backButton) {
			((Activity) getContext()).finish();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after inflation, so setup runs here.
		initViews();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Picks the first bucket whose bound status does not exceed, so 35 gives battery_40 and
	 * anything above 90 gives battery_100.
	 */
	public void setBatteryInfo(int status) {
		if (status <= 10) {
			batteryIcon.setImageResource(R.drawable.battery_10);
		} else if (status <= 20) {
			batteryIcon.setImageResource(R.drawable.battery_20);
		} else if (status <= 40) {
			batteryIcon.setImageResource(R.drawable.battery_40);
		} else if (status <= 60) {
			batteryIcon.setImageResource(R.drawable.battery_60);
		} else if (status <= 80) {
			batteryIcon.setImageResource(R.drawable.battery_80);
		} else if (status <= 90) {
			batteryIcon.setImageResource(R.drawable.battery_90);
		} else {
			batteryIcon.setImageResource(R.drawable.battery_100);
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
		// Runs after enabling, so a player that cannot pause keeps the button disabled.
		updatePauseButton();
		super.setEnabled(enabled);
	}

	public void setMediaPlayer(android.widget.MediaController.MediaPlayerControl player) {
		this.player = player;
	}

	public void setVideoName(String title) {
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

}
