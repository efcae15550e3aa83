/*
 * First registration step: the typed phone number is checked locally, then posted to the phone
 * check endpoint. onPhoneAvailable and onPhoneUsed handle the two outcomes: a free number is shown
 * in a confirmation dialog, and a used one gets a toast. submitPhone posts a confirmed number to
 * the send-code endpoint. The terms line links to TermsActivity.
 */
package com.veltetor.accountmanger;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClientHolder;
import com.loopj.android.http.RequestParams;
import com.veltetor.BaseActivity;
import com.veltetor.auth.PhoneNumberValidator;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

/**
 * First registration step: the phone number. The number is checked for use, confirmed in a
 * dialog, then an SMS code is sent and RegisterVerifyCodeActivity takes over.
 */
public class RegisterInputPhoneActivity extends BaseActivity implements View.OnClickListener {
	static final String CHECK_PHONE_URL = "http://login.account-service.example/mobile/phone_check.php";
	/**
	 * RegisterVerifyCodeActivity also uses this endpoint to send a code again.
	 */
	static final String SEND_CODE_URL = "http://login.account-service.example/mobile/send_code.php";

	EditText phoneInput;
	TextView nextButton;
	/**
	 * Kept in a field so the dialog stays reachable after onPhoneAvailable returns, for the
	 * listeners that are given this activity.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_input_phone);

		findViewById(R.id.register_back).setOnClickListener(new RegisterInputPhoneCloseListener(this));
		phoneInput = (EditText) findViewById(R.id.register_phone_input);
		nextButton = (TextView) findViewById(R.id.register_next);
		nextButton.setOnClickListener(this);

		// "《服务条款》" and "《隐私声明》" in the terms line open TermsActivity.
		TextView termsView = (TextView) findViewById(R.id.register_terms);
		String terms = getString(R.string.register_terms);
		SpannableString spannable = new SpannableString(terms);
		// Each title is six characters including its brackets, so a span runs from its index to
		// the index plus six. The string must contain both titles, since indexOf gives -1 for a
		// missing one.
		int service = terms.indexOf("《服务条款》");
		int privacy = terms.indexOf("《隐私声明》");
		spannable.setSpan(new ServiceTermsSpan(this), service, service + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new PrivacyTermsSpan(this), privacy, privacy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		termsView.setText(spannable);
		// Without LinkMovementMethod the clickable spans would not receive taps.
		termsView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		// Trimmed first, so surrounding spaces neither fail validation nor reach the server.
		String phone = phoneInput.getText().toString().trim();
		// The format is checked locally before any network request, so a malformed number costs no
		// round trip.
		if (!PhoneNumberValidator.isValidPhoneNumber(phone)) {
			AppUtils.showToast(this, "请输入正确的手机号");
			return;
		}
		if (!AppUtils.isNetworkAvailable(true)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		AsyncHttpClientHolder.getInstance().post(CHECK_PHONE_URL, params, new RegisterPhoneResponseHandler(this));
	}

	/**
	 * The number is free: asks the user to confirm it before the SMS goes out.
	 */
	void onPhoneAvailable(String phone) {
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.register_phone_dialog);
		((TextView) dialog.findViewById(R.id.register_dialog_message)).setText(
				getString(R.string.register_confirm_phone, phone));
		dialog.findViewById(R.id.register_dialog_ok).setOnClickListener(new PhoneConfirmListener(this, phone));
		dialog.findViewById(R.id.register_dialog_cancel).setOnClickListener(new DialogDismissListener(this));
		dialog.show();
	}

	void onPhoneUsed() {
		AppUtils.showToast(this, "该手机号已被注册");
	}

	void submitPhone(String phone) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		AsyncHttpClientHolder.getInstance().post(SEND_CODE_URL, params, new SendCodeResponseHandler(this));
	}
}
