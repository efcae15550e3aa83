/*
 * Clickable span for the service-terms link on the phone registration screen. A tap opens
 * TermsActivity with "state" set to 2, where PrivacyTermsSpan passes 3. updateDrawState paints the
 * link in the registration service colour and removes the underline ClickableSpan draws by
 * default.
 */
package com.veltetor.accountmanger;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.veltetor.TermsActivity;
import com.veltetor_news.R;

class ServiceTermsSpan extends ClickableSpan {

    final RegisterInputPhoneActivity activity;

    ServiceTermsSpan(RegisterInputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TermsActivity.class);
        intent.putExtra("state", 2);
        activity.startActivity(intent);

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(activity.getResources().getColor(R.color.reg_text_service_color));
        ds.setUnderlineText(false);
    }
}
