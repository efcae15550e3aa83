/*
 * Handles taps on clickable text on the verify-code screen and tells the links apart by which view
 * was tapped. A tap on the help view opens SipHelpActivity with a title and the help-centre URL. A
 * tap on the resend view clears the code input, flags the resend and asks the activity to send a
 * new code.
 */
package com.veltetor.accountmanger;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.veltetor_news.R;
import com.normetix.ui.SipHelpActivity;

class HelpLinkSpan extends ClickableSpan {
	
	private final RegisterVerifyCodeActivity activity;
	
	HelpLinkSpan(RegisterVerifyCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View widget) {
		// One span type serves both views, so comparing view identity picks the action; a tap from
		// any other view does nothing.
		if(widget == this.activity.helpLinkView) {
			this.activity.hideMessage();
			Intent intent = new Intent(this.activity, SipHelpActivity.class);
			intent.putExtra("title", "帮助中心");
			intent.putExtra("url", this.activity.getString(R.string.help_center_url));
			this.activity.startActivity(intent);
		} else if(widget == this.activity.resendLinkView) {
			this.activity.hideMessage();
            this.activity.codeInput.setText("");
            this.activity.resendClicked = true;
            // Both flags must be set before sendCode, because SendCodeVerifyResponseHandler shows
            // the sending tip only when both are true and then clears showSendingTip.
            this.activity.showSendingTip = true;
			this.activity.sendCode();
		}
	}
	
}
