/*
 * Clickable span for the privacy-terms link on the phone registration screen. A tap opens
 * TermsActivity with the extra "state" set to 3, and the link is drawn in the registration service
 * colour without an underline. It differs from ServiceTermsSpan only in that state value.
 */
package com.veltetor.accountmanger;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.veltetor.TermsActivity;
import com.veltetor_news.R;

class PrivacyTermsSpan extends ClickableSpan {

    final RegisterInputPhoneActivity activity;

    PrivacyTermsSpan(RegisterInputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent=new Intent(activity, TermsActivity.class);
        intent.putExtra("state", 3);
        activity.startActivity(intent);

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(activity.getResources().getColor(R.color.reg_text_service_color));
    }
}
