/*
 * Checks that tapping the default-browser row starts a VIEW intent for
 * DefaultBrowserSettingActivity.DefaultBrowserURL. The intent must name the platform's
 * ResolverActivity as its explicit component.
 */
package com.veltetor.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class DefaultBrowserSettingActivityTest
{
	@Test
	public void opensTheResolverForAWebLink()
	{
		DefaultBrowserSettingActivity activity = Robolectric.buildActivity(DefaultBrowserSettingActivity.class).setup().get();
		activity.findViewById(R.id.set_defaultbrowser_ll).performClick();
		// getNextStartedActivity pops the intent the shadow recorded. It returns null if the click
		// started nothing, so the assertions below would then fail with a NullPointerException.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(DefaultBrowserSettingActivity.DefaultBrowserURL, intent.getDataString());
		assertEquals("com.android.internal.app.ResolverActivity", intent.getComponent().getClassName());
	}
}
