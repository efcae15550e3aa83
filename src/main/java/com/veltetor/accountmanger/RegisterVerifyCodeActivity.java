/*
 * Second registration step: the phone and the typed code are posted to the verify endpoint, and a
 * countdown starts as soon as the screen opens. The countdown button sends a new code through the
 * same send-code endpoint as the first step. showMessage and hideMessage each clear the
 * main-thread handler before acting, so at most one fade is ever pending.
 */
package com.veltetor.accountmanger;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClientHolder;
import com.loopj.android.http.RequestParams;
import com.veltetor.BaseActivity;
import com.veltetor_news.R;

/**
 * Second registration step: the SMS code sent to the phone. The code can be sent again after the
 * 60 second countdown; a correct code leads to RegisterPasswordActivity.
 */
public class RegisterVerifyCodeActivity extends BaseActivity implements View.OnClickListener {
	static final String VERIFY_CODE_URL = "http://login.account-service.example/mobile/verify_code.php";

	String phone;
	/**
	 * Set from the trimmed input on submit, so it holds the code last sent for verification.
	 */
	String code;
	EditText codeInput;
	TextView messageView;
	TextView submitButton;
	TextView countdownButton;
	TextView helpLinkView;
	TextView resendLinkView;
	CountdownTask countdownTask;
	boolean resendClicked;
	boolean showSendingTip;
	/**
	 * Created along with the activity on the main thread, so the fades posted to it run on the UI
	 * thread.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_verify_code);
		phone = getIntent().getStringExtra("phone");

		findViewById(R.id.register_back).setOnClickListener(new FinishClickListener2(this));
		((TextView) findViewById(R.id.register_phone_text)).setText(getString(R.string.register_code_sent, phone));
		codeInput = (EditText) findViewById(R.id.register_code_input);
		messageView = (TextView) findViewById(R.id.register_message);
		submitButton = (TextView) findViewById(R.id.register_submit);
		countdownButton = (TextView) findViewById(R.id.register_countdown);
		helpLinkView = (TextView) findViewById(R.id.register_help_link);
		resendLinkView = (TextView) findViewById(R.id.register_resend_link);

		setLink(helpLinkView);
		setLink(resendLinkView);
		submitButton.setOnClickListener(this);
		countdownButton.setOnClickListener(this);
		// Starts disabled because the field is empty; the watcher below enables it only while some
		// code is typed.
		submitButton.setEnabled(false);
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				submitButton.setEnabled(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// the previous step has just sent the first code
		countdownTask = new CountdownTask(this);
		countdownTask.execute();
	}

	private void setLink(TextView view) {
		SpannableString text = new SpannableString(view.getText());
		// The whole text becomes one HelpLinkSpan, so the entire line is the tap target for both
		// the help link and the resend link.
		text.setSpan(new HelpLinkSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(text);
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownTask != null) {
			// Stops the countdown task once the screen is gone; true lets it be interrupted if it
			// is running.
			countdownTask.cancel(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == countdownButton) {
			// Clears any message from the previous attempt before a new request starts.
			hideMessage();
			sendCode();
		} else if (v == submitButton) {
			hideMessage();
			code = codeInput.getText().toString().trim();
			// The button is disabled and shows a wait label, so the code is not posted again while
			// the request is pending.
			submitButton.setText("请稍等...");
			submitButton.setEnabled(false);
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			params.put("code", code);
			AsyncHttpClientHolder.getInstance().post(VERIFY_CODE_URL, params, new VerifySubmitResponseHandler(this));
		}
	}

	void sendCode() {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		AsyncHttpClientHolder.getInstance().post(RegisterInputPhoneActivity.SEND_CODE_URL, params,
				new SendCodeVerifyResponseHandler(this));
	}

	/**
	 * Shows the message for two seconds, then fades it out.
	 */
	void showMessage(View view, String message) {
		((TextView) view).setText(message);
		view.clearAnimation();
		view.setVisibility(View.VISIBLE);
		// Drops a fade still pending from an earlier message, which would otherwise hide this one
		// before its two seconds are up.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new VerifyFadeOutRunnable(this, view), 2000);
	}

	void hideMessage() {
		// The pending fade is removed too, so it cannot act on the view after the view is already
		// hidden.
		handler.removeCallbacksAndMessages(null);
		messageView.setVisibility(View.GONE);
	}
}
