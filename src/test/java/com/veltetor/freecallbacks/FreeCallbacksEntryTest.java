/*
 * Covers entering the free-calls feature from the browser's quick-link grid. The first visit goes
 * through the intro and phone binding to the home screen; a later visit shows the splash ad first.
 * The file also holds helpers the other free-call tests use. nextStarted polls for a started
 * activity, newProcess clears static state that outlives one test's application, and logIn saves a
 * known account. The splash step only works after the browser's earlier start has stored a splash
 * ad URL in preferences.
 */
package com.veltetor.freecallbacks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.veltetor.BrowserActivity;
import com.veltetor.StubServer;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor.dragdropgrid.DragGridItemView;
import com.veltetor.preferences.PreferenceHelper;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class FreeCallbacksEntryTest
{
	/** Lets the main looper run until the activity starts another one (background replies post to it). */
	static Intent nextStarted(Activity activity) throws InterruptedException
	{
		// Up to 300 rounds of 100 ms, about 30 s, before giving up.
		for (int i = 0; i < 300; i++)
		{
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(100);
		}
		// fail throws, so the return after it is never reached.
		fail(activity.getClass().getSimpleName() + " started nothing");
		return null;
	}

	/**
	 * Depth-first search of the view tree for the grid tile whose bean link equals link. The
	 * instanceof check in the loop condition means a leaf view ends the loop at once. Returns null
	 * when no tile matches.
	 */
	static DragGridItemView tile(View v, String link)
	{
		if (v instanceof DragGridItemView && link.equals(((DragGridItemView) v).getBean().getLink()))
			return (DragGridItemView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			DragGridItemView found = tile(((ViewGroup) v).getChildAt(i), link);
			if (found != null)
				return found;
		}
		return null;
	}

	/** What a new process starts with: no account bound to an earlier test's application, no splash ad task run. */
	static void newProcess() throws Exception
	{
		// Reflection sets the AccountManager static field "instance" to null, so the next lookup
		// builds an instance against the current test's application.
		java.lang.reflect.Field instance = AccountManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		FreeCallbacksSplashAdActivity.clearSplashAdTask();
	}

	static void logIn() throws Exception
	{
		newProcess();
		// the seeded account of the server stand-in (data/accounts.json), which has no phone bound yet
		AccountManager.saveLogin(RuntimeEnvironment.getApplication(), "1001", "50001", "a1b2c3d4e5f60718",
				"9f8e7d6c5b4a3921", "tester", "tester");
	}

	@Test
	public void quickLinkIntroBindsPhoneThenSplashAdLeadsHome() throws Exception
	{
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logIn();
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
		// The grid fills asynchronously, so the test polls until the "Siphon" tile exists before
		// using it.
		for (int i = 0; i < 300 && tile(browser.getWindow().getDecorView(), "Siphon") == null; i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		// The tile is triggered through onDragCanceled; what it opens is read back as the
		// browser's next started activity.
		tile(browser.getWindow().getDecorView(), "Siphon").onDragCanceled();
		Intent intro = nextStarted(browser);
		assertEquals(FreeCallbacksIntroActivity.class.getName(), intro.getComponent().getClassName());

		FreeCallbacksIntroActivity introActivity = Robolectric.buildActivity(FreeCallbacksIntroActivity.class, intro).setup().get();
		// On the intro, btn1 leads to the phone-binding screen because the seeded account has no
		// phone yet.
		introActivity.btn1.performClick();
		Intent bind = nextStarted(introActivity);
		assertEquals(BindOrChangePhoneNumberActivity.class.getName(), bind.getComponent().getClassName());

		BindOrChangePhoneNumberActivity bindActivity = Robolectric.buildActivity(BindOrChangePhoneNumberActivity.class, bind).setup().get();
		((EditText) bindActivity.findViewById(R.id.phone_input)).setText("13900000001");
		bindActivity.findViewById(R.id.next_btn).performClick();
		assertEquals(FreeCallbacksHomeActivity.class.getName(), nextStarted(bindActivity).getComponent().getClassName());
		// Binding stores the number in the account preference phone_number.
		assertEquals("13900000001", AccountManager.getPreferenceString(bindActivity, "phone_number"));

		// the browser's start fetched the splash ad; the next visit skips the intro for it
		for (int i = 0; i < 300 && PreferenceHelper.getString2("free_callbacks_splash_ad_url", "").isEmpty(); i++)
			Thread.sleep(100);
		// Now that a splash ad URL is stored, the same tile opens FreeCallbacksSplashAdActivity
		// instead of the intro.
		tile(browser.getWindow().getDecorView(), "Siphon").onDragCanceled();
		Intent splash = nextStarted(browser);
		assertEquals(FreeCallbacksSplashAdActivity.class.getName(), splash.getComponent().getClassName());
		FreeCallbacksSplashAdActivity splashActivity = Robolectric.buildActivity(FreeCallbacksSplashAdActivity.class, splash).setup().get();
		assertNotNull(((ImageView) splashActivity.findViewById(R.id.splash_ad_img)).getDrawable());
		// The splash screen moves on to the home screen by itself; the test performs no tap here.
		assertEquals(FreeCallbacksHomeActivity.class.getName(), nextStarted(splashActivity).getComponent().getClassName());
	}
}
