/*
 * Sends the voice button's result request from BrowserKeywordEnterActivity into
 * MyVoiceRecognitionActivity. The test types a sentence into the dialog's text view and confirms.
 * It then hands that activity's result code and intent back to the keyword screen through
 * receiveResult, because separately built activities do not exchange results by themselves. The
 * query box must end up with the sentence minus its trailing "。".
 */
package com.veltetor.voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.widget.EditText;

import com.veltetor.search.BrowserKeywordEnterActivity;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class MyVoiceRecognitionActivityTest
{
	@Test
	public void spokenTextBecomesTheQuery() throws Exception
	{
		BrowserKeywordEnterActivity enter = Robolectric.buildActivity(BrowserKeywordEnterActivity.class).setup().get();
		enter.findViewById(R.id.search_voice_btn).performClick();
		// The request is popped here, and its intent is reused both to build the voice activity
		// and to match the result returned below.
		ShadowActivity.IntentForResult request = shadowOf(enter).getNextStartedActivityForResult();
		MyVoiceRecognitionActivity voice = Robolectric.buildActivity(MyVoiceRecognitionActivity.class, request.intent).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("明天天气。");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		shadowOf(enter).receiveResult(request.intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
		EditText input = (EditText) enter.findViewById(R.id.url);
		// Polls up to 600 rounds of a real 50 ms sleep plus a looper idle, about 30 s, and stops
		// once the field is non-empty, so text set later from other work is still caught.
		for (int i = 0; i < 600 && input.length() == 0; i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("明天天气", input.getText().toString());
	}
}
