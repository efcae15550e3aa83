/*
 * Changes browser settings from the preferences screen while a browser page is open. Each choice
 * is checked both in the stored preferences and, where it applies, on the page's live WebSettings.
 * A later lifecycle and configuration change checks rotation and full mode. Restoring defaults
 * undoes the choices. A second test clicks each row that leads elsewhere and checks which screen
 * it starts.
 */
package com.veltetor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;

import com.veltetor.BrowserActivity;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserPreferencesActivityTest
{
	@Test
	public void storesEachChoiceAppliesItToThePageAndRestoresDefaults()
	{
		// The controller is kept so the browser can be paused, resumed and given a configuration
		// change later.
		ActivityController<BrowserActivity> launched = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		BrowserActivity browser = launched.get();
		browser.loadUrl("http://www.example.com/");
		ShadowLooper.idleMainLooper();
		// These are the open page's own settings, read after each pick to show the choice applies
		// at once.
		WebSettings page = browser.getController().getCurrentWebView().getSettings();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(browser);
		BrowserPreferencesActivity settings = Robolectric.buildActivity(BrowserPreferencesActivity.class,
				new Intent(browser, BrowserPreferencesActivity.class)).setup().get();

		// The big font choice sets the text zoom to 120, and restoring defaults brings it back to
		// 100.
		pick(settings, R.id.FontSize, R.id.fontsize_big);
		assertEquals(120, page.getTextZoom());
		// The desktop choice sets a user agent that contains Windows.
		pick(settings, R.id.BrowserUA, R.id.screen_pc);
		assertTrue(page.getUserAgentString().contains("Windows"));
		pick(settings, R.id.RotateScreenSwitch, R.id.screen_big);
		// The screen_big choice stores "2" as a string under RotateScreenSwitch.
		assertEquals("2", prefs.getString("RotateScreenSwitch", "0"));
		launched.pause().resume(); // back in the browser: it turns to landscape, and its views take the change
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, browser.getRequestedOrientation());
		// Copies the current configuration and changes only its orientation to landscape.
		Configuration landscape = new Configuration(browser.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		launched.configurationChange(landscape);
		// After the landscape change, full_mode is expected to be stored as true.
		assertTrue(prefs.getBoolean("full_mode", false));
		settings.findViewById(R.id.GeneralVolumeKeysBehaviour).performClick();
		settings.findViewById(R.id.QuickExit).performClick();
		settings.findViewById(R.id.news_push_layout).performClick();
		// Each check uses the opposite default, so a missing key would fail. Volume keys turn on,
		// while quick exit and news push turn off.
		assertTrue(prefs.getBoolean("GeneralVolumeKeysBehaviour", false));
		assertFalse(prefs.getBoolean("QuickExit", true));
		assertFalse(prefs.getBoolean("news_push", true));

		settings.findViewById(R.id.Restoration).performClick();
		// Restoring takes effect only after the confirm button in the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertEquals(100, page.getTextZoom());
		assertFalse(prefs.getBoolean("GeneralVolumeKeysBehaviour", true));
		assertTrue(prefs.getBoolean("QuickExit", false) && prefs.getBoolean("news_push", false));
	}

	@Test
	public void eachRowOpensItsScreen()
	{
		BrowserPreferencesActivity settings = Robolectric.buildActivity(BrowserPreferencesActivity.class).setup().get();
		// rows[i] is expected to open screens[i], so the two arrays must stay the same length and
		// in step.
		int[] rows = {R.id.BlockAds, R.id.switch_skin, R.id.WipeCache, R.id.BrowserDef, R.id.Feedback, R.id.About};
		Class<?>[] screens = {AdblockSettingActivity.class, SwitchSkinActivity.class, WipeCacheSettingActivity.class,
				DefaultBrowserSettingActivity.class, FeedBackActivity.class, AboutActivity.class};
		for (int i = 0; i < rows.length; i++)
		{
			settings.findViewById(rows[i]).performClick();
			// Idles 200 ms of looper time before reading the started intent, giving any delayed
			// launch time to run.
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Opens the item's choice dialog and taps the choice in the latest dialog, which must be the
	 * one just shown.
	 */
	private static void pick(BrowserPreferencesActivity settings, int item, int choice)
	{
		settings.findViewById(item).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
	}
}
