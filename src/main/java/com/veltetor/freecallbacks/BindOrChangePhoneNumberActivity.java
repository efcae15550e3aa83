/*
 * Lets the user enter a phone number to bind. It shows the number already bound, if any, validates
 * what is typed and sends it to the server.
 */
package com.veltetor.freecallbacks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetor.accountmanger.AccountManager;
import com.veltetor.auth.PhoneNumberValidator;
import com.veltetor.BaseActivity;
import com.veltetor_news.R;
import com.normetix.widgets.ToastHelper;

/**
 * Binds a phone number to the account (or replaces the bound one); the server's reply is handled
 * by NextButtonCallback, which opens the call-back home.
 */
public class BindOrChangePhoneNumberActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone_number);
		findViewById(R.id.back_btn).setOnClickListener(new BackButtonClickListener(this));
		phoneInput = (EditText) findViewById(R.id.phone_input);
		findViewById(R.id.next_btn).setOnClickListener(this);
		String bound = AccountManager.getPreferenceString(this, "phone_number");
		// The stored value may be empty or the literal text "null"; in both cases the bound-number
		// line keeps its layout text.
		if (!TextUtils.isEmpty(bound) && !"null".equals(bound)) {
			((TextView) findViewById(R.id.bound_phone_number)).setText(getString(R.string.calls_bound_phone, bound));
		}
	}

	@Override
	public void onClick(View v) {
		// The input is trimmed first, so surrounding spaces cannot make an otherwise valid number
		// fail the check.
		String phone = phoneInput.getText().toString().trim();
		// An invalid number only shows a toast; no request is sent and the screen stays open.
		if (!PhoneNumberValidator.isValidPhoneNumber(phone)) {
			ToastHelper.getInstance(this).show(getString(R.string.sip_invalid_telphone_notice));
			return;
		}
		FreeCallbacksClient.bindPhoneNumber(this, phone, new NextButtonCallback(this));
	}
}
