/*
 * Follows the help link on the registration screen into SipHelpActivity and checks that page's
 * title, the URL its web view loads and that its left button closes it.
 */
package com.normetix.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.veltetor.accountmanger.RegisterVerifyCodeActivity;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class SipHelpActivityTest
{
	@Test
	public void registrationHelpLinkOpensTheHelpPage()
	{
		RegisterVerifyCodeActivity register = Robolectric.buildActivity(RegisterVerifyCodeActivity.class,
				new Intent().putExtra("phone", "13900000001")).setup().get();
		TextView link = (TextView) register.findViewById(R.id.register_help_link);
		Spanned text = (Spanned) link.getText();
		// Clicks the first clickable span in the link's text directly, as a tap on it would.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
		// The span must have started SipHelpActivity; its intent is then used to build that page.
		Intent help = shadowOf(register).getNextStartedActivity();
		assertEquals(SipHelpActivity.class.getName(), help.getComponent().getClassName());

		SipHelpActivity page = Robolectric.buildActivity(SipHelpActivity.class, help).setup().get();
		assertEquals("帮助中心", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(page.getString(R.string.help_center_url), shadowOf(page.webView).getLastLoadedUrl());
		// The left title button must finish the page.
		page.findViewById(R.id.left_btn).performClick();
		assertTrue(page.isFinishing());
	}
}
