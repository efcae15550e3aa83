/*
 * Opens About from BrowserPreferencesActivity and checks that a rightward drag on its slide_layout
 * finishes it. The started intent is read only after the looper is idled a full second, and it
 * must carry DelayedLauncher.previewImageKey. The swipe is fed as raw touch events. The slide's
 * settling is then driven by stepping the looper and calling computeScroll frame by frame.
 */
package com.veltetor.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class SlidingActivityTest
{
	@Test
	public void aSettingsScreenClosesWhenSwipedRight()
	{
		BrowserPreferencesActivity settings = Robolectric.buildActivity(BrowserPreferencesActivity.class).setup().get();
		settings.findViewById(R.id.About).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertTrue(about.hasExtra(DelayedLauncher.previewImageKey));
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		View slider = activity.findViewById(R.id.slide_layout);

		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 6; i++)
		{
			// Event 0 is ACTION_DOWN, event 6 is ACTION_UP and events 1 to 5 are ACTION_MOVE. x
			// runs 10, 60, … 310 at y 200, 20 ms apart, so the drag is 300 px to the right in 120
			// ms.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			slider.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, 10 + i * 50, 200, 0));
		}
		// Steps at most 50 frames of 16 ms, about 800 ms, stopping as soon as the activity is
		// finishing. Each frame advances the looper clock and lets the scroller move the view.
		for (int i = 0; i < 50 && !activity.isFinishing(); i++)
		{
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			slider.computeScroll();
		}
		assertTrue(activity.isFinishing());
	}
}
