/*
 * Takes a screenshot from the browser menu against a stub server and mounted external storage. It
 * then follows the result through crop, doodle, share and save. Each stage's activity is built
 * from the intent the previous stage started, which the next helper waits for. Saving is checked
 * by the activity finishing and by a media-scan broadcast for an existing file.
 */
package com.veltetor.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.veltetor.BrowserActivity;
import com.veltetor.StubServer;
import com.veltetor_news.R;

/**
 * The menu's screenshot is cropped (CropImage), doodled on (FingerPaint), shared and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest
{
	@Test
	public void menuScreenshotIsCroppedDoodledSharedAndSaved() throws Exception
	{
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the storage with 100000 blocks, of which 50000 are free and 50000 available,
		// so a free-space check finds room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
		// Sending a menu-key release opens the menu that holds the screenshot tool.
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
		ArrayList<View> tools = new ArrayList<View>();
		// Finds the tool by its visible label text, and the first match is clicked.
		activity.getWindow().getDecorView().findViewsWithText(tools, "截屏", View.FIND_VIEWS_WITH_TEXT);
		tools.get(0).performClick();
		// Twelve steps of 100 ms give 1200 ms of looper time, more than the 550 ms the tool and
		// the shot need together.
		for (int i = 0; i < 12; i++)
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the tool runs after 50 ms, the shot 500 ms later
		Intent crop = next(activity);
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// The file named in the screenFileName extra must already exist when the crop screen is
		// launched.
		assertTrue(new File(crop.getStringExtra("screenFileName")).isFile());
		assertTrue(new File(crop.getStringExtra("screenFileName")).isFile());

		// Builds the crop screen from the received intent, so it reads the same screenFileName.
		CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		cropImage.findViewById(R.id.crop_ok).performClick();
		Intent doodle = next(cropImage);
		assertEquals(FingerPaint.class.getName(), doodle.getComponent().getClassName());
		FingerPaint paint = Robolectric.buildActivity(FingerPaint.class, doodle).setup().get();
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp and draw a single stroke from (10, 10) to (60, 40).
		paint.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		paint.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
		paint.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 40, 0));

		paint.findViewById(R.id.button_shareGraffiti).performClick();
		Intent chooser = next(paint);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared stream is a URI whose path must be an existing file.
		assertTrue(new File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());

		paint.findViewById(R.id.button_saveGraffiti).performClick();
		// Polls up to 600 times at 50 ms, about 30 s, idling the looper each time so that
		// completion posted from the save can run.
		for (int i = 0; i < 600 && !paint.isFinishing(); i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(paint.isFinishing());
		// Takes the last broadcast the application sent and expects it to be the media scan of the
		// saved file.
		Intent scan = shadowOf(paint.getApplication()).getBroadcastIntents().get(shadowOf(paint.getApplication()).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertTrue(new File(scan.getData().getPath()).isFile());
	}

	/**
	 * Polls up to 600 times at 50 ms for the activity's next started intent, idling the main
	 * looper between tries. If nothing is started, it throws an AssertionError that names the
	 * activity.
	 */
	private static Intent next(Activity activity) throws InterruptedException
	{
		for (int i = 0; i < 600; i++)
		{
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null)
				return intent;
			Thread.sleep(50); // saved on a worker thread
			ShadowLooper.idleMainLooper();
		}
		throw new AssertionError("nothing started from " + activity);
	}
}
