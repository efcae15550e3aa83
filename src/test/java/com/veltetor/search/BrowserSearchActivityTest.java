/*
 * Picks the image search type and searches with it, then opens the QR scanner. The chosen type's
 * first engine is expected both in preferences and in the returned result URL.
 */
package com.veltetor.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.zxing.CaptureActivity;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserSearchActivityTest
{
	@Test
	public void searchesByTypeAndOpensTheScanner()
	{
		BrowserSearchActivity activity = Robolectric.buildActivity(BrowserSearchActivity.class).setup().get();
		((RadioGroup) activity.findViewById(R.id.search_type_radioGroup)).check(R.id.search_radiobutton_img);
		SearchEngine2 image = SearchEngineList.getEnginesForType(R.id.search_radiobutton_img).get(0);
		// The engine for a type is stored under the radio button's id as a string.
		assertEquals(image.toString(), PreferenceManager.getDefaultSharedPreferences(activity).getString("" + R.id.search_radiobutton_img, null));
		((EditText) activity.findViewById(R.id.browser_keyword_edittext)).setText(" red cat ");
		// The result URL is the engine URL followed by the trimmed text, with the inner space
		// turned into '+'. For example, " red cat " becomes red+cat.
		activity.findViewById(R.id.browser_search_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(image.url + "red+cat", shadowOf(activity).getResultIntent().getDataString());

		// The scanner is started as a plain activity and produces no result intent.
		activity.findViewById(R.id.search_erweima_btn).performClick();
		assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
