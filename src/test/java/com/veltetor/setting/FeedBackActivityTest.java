/*
 * Drives the feedback screen from start to finish. Send stays off until content and contact are
 * typed, and sending finishes the screen. A tap on tv_feedback_next then starts
 * FeedBackRecordActivity, which is built from that same intent. Its reply list must hold exactly
 * the one message just sent.
 */
package com.veltetor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest
{
	@Test
	public void sentFeedbackIsKeptInTheRecord()
	{
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// This passes when either flag is off; it only rules out a button that is both enabled and
		// clickable before any text is typed.
		assertFalse(activity.sendButton.isEnabled() && activity.sendButton.isClickable());
		((EditText) activity.findViewById(R.id.et_feedback_content)).setText("页面打不开");
		((EditText) activity.findViewById(R.id.et_feedback_contact)).setText("user@example.com");
		assertTrue(activity.sendButton.isClickable());
		activity.sendButton.performClick();
		assertTrue(activity.isFinishing());
		activity.findViewById(R.id.tv_feedback_next).performClick();
		// Lets anything the click posted to the main looper run before the started intent is read.
		ShadowLooper.idleMainLooper();

		Intent record = shadowOf(activity).getNextStartedActivity();
		assertEquals(FeedBackRecordActivity.class.getName(), record.getComponent().getClassName());
		// The record screen is built with the very intent that was started, so whatever that
		// intent carries reaches the new activity.
		FeedBackRecordActivity records = Robolectric.buildActivity(FeedBackRecordActivity.class, record).setup().get();
		ListView list = (ListView) records.findViewById(R.id.umeng_fb_reply_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("页面打不开", ((com.umeng.fb.model.Reply) list.getAdapter().getItem(0)).getContent());
	}
}
