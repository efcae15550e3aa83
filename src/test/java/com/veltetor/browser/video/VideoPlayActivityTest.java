/*
 * Starts VideoPlayActivity straight from an intent carrying a VideoInfo and checks its controls
 * against Robolectric's VideoView shadow. It covers the URI and title shown, hiding the spinner
 * once prepared, pausing, and seeking by dragging the bar. It also checks the battery icon set
 * from a battery broadcast and when Back leaves.
 */
package com.veltetor.browser.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest
{
	@Test
	public void playsALocalFileWithItsOwnController() throws Exception
	{
		// nothing in the app starts the player: it is started from the intent it reads
		File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
		// The clip is 1024 zero bytes; only the file and its URI are needed.
		try (FileOutputStream out = new FileOutputStream(clip))
		{
			out.write(new byte[1024]);
		}
		// The VideoInfo travels as an extra keyed by its class's simple name.
		VideoInfo info = new VideoInfo();
		info.url = Uri.fromFile(clip).toString();
		info.title = "clip";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putExtra(VideoInfo.class.getSimpleName(), info);
		// setup runs create, start and resume, after which the video has already been asked to
		// start.
		ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
		VideoPlayActivity activity = controller.get();
		ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoview));
		assertEquals(info.url, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("clip", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());

		// A duration of 120000 ms (two minutes) lets the seek bar map positions to times. Firing
		// onPrepared by hand is what hides the loading spinner.
		video.setDuration(120000);
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
		// The toggle pauses playback and shows the large centre play button.
		activity.findViewById(R.id.play_pause_btn).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.play_btn_center).getVisibility());

		// drag the seek bar to a quarter
		SeekBar bar = (SeekBar) activity.findViewById(R.id.progress);
		// x sits a quarter of the way along the track between the paddings, and y at mid-height,
		// so the drop lands at 120000 / 4 = 30000 ms.
		float y = bar.getHeight() / 2f, x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 4f;
		// All three events share one time stamp; only their order and position drive the seek.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		// A 1000 ms tolerance allows for rounding in the seek bar's progress steps.
		assertEquals(30000, ((VideoView) activity.findViewById(R.id.videoview)).getCurrentPosition(), 1000);
		// 30000 ms is shown as minutes and seconds, 00:30.
		assertEquals("00:30", ((TextView) activity.findViewById(R.id.video_time_current)).getText().toString());

		// the battery broadcast reaches the controller
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 15)
				.putExtra(BatteryManager.EXTRA_SCALE, 100));
		// The broadcast is delivered on the main looper, so the looper is idled before the icon is
		// read.
		ShadowLooper.idleMainLooper();
		// Level 15 of scale 100 is 15 percent, which selects the battery_20 image.
		assertEquals(R.drawable.battery_20, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.battery_info))
				.getDrawable()).getCreatedFromResId());

		// back twice leaves while playing; after the end once is enough
		activity.onBackPressed();
		// The first Back during playback does not finish the activity.
		assertFalse(activity.isFinishing());
		// Once playback completes, a single Back finishes it.
		video.getOnCompletionListener().onCompletion(null);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
