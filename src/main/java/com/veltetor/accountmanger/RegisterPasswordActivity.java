package com.veltetor.accountmanger;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClientHolder;
import com.loopj.android.http.RequestParams;
import com.veltetor.BaseActivity;
import com.veltetor.utils.MyEditText;
import com.veltetor.utils.PasswordUtils;
import com.veltetor_news.R;

/**
 * Last registration step: the password, typed twice. Registration sends the phone, the verified
 * code and the password; on success the new account is logged in and the screen closes.
 */
public class RegisterPasswordActivity extends BaseActivity implements View.OnClickListener {
	static final String REGISTER_URL = "http://login.account-service.example/mobile/phone_reg.php";

	EditText passwordInput;
	MyEditText confirmPasswordInput;
	TextView messageView;
	View matchIndicator;
	TextView registerButton;
	// set on a successful registration; the end of the message fade then finishes the screen
	boolean registered;
	private String phone;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_password);
		// The phone and code come from the verify step and are sent on unchanged with the
		// password.
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");

		findViewById(R.id.register_back).setOnClickListener(new FinishClickListener(this));
		passwordInput = (EditText) findViewById(R.id.register_password_input);
		confirmPasswordInput = (MyEditText) findViewById(R.id.register_password_confirm);
		messageView = (TextView) findViewById(R.id.register_message);
		matchIndicator = findViewById(R.id.register_password_match);
		registerButton = (TextView) findViewById(R.id.register_submit);

		PasswordTextWatcher watcher = new PasswordTextWatcher(this);
		passwordInput.addTextChangedListener(watcher);
		confirmPasswordInput.addTextChangedListener(watcher);
		registerButton.setOnClickListener(this);
		// Starts disabled, so nothing can be submitted before a password is typed.
		registerButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		// Disabled before the request goes out, so a second tap cannot send a second registration.
		registerButton.setEnabled(false);
		registerButton.setText("正在注册...");
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("code", code);
		// Only the encrypted password is sent; the confirm field is not sent at all.
		params.put("password", PasswordUtils.encrypt(passwordInput.getText().toString()));
		AsyncHttpClientHolder.getInstance().post(REGISTER_URL, params, new RegisterPasswordResponseHandler(this));
	}

	/**
	 * The password was edited, so a message about the previous attempt no longer applies.
	 */
	static void updateStatus(RegisterPasswordActivity activity, View view) {
		// After a successful registration the message is left alone, because the end of its fade
		// closes the screen.
		if (!activity.registered) {
			view.clearAnimation();
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the message, which fades out after two seconds.
	 */
	static void showMessage(RegisterPasswordActivity activity, View view, String message) {
		((TextView) view).setText(message);
		// Stops a fade still running from an earlier message, so the new one is fully visible.
		view.clearAnimation();
		view.setVisibility(View.VISIBLE);
		view.postDelayed(new FadeOutRunnable(activity, view), 2000);
	}

	void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	void hideView(View view) {
		// INVISIBLE keeps the view's space, so the layout does not shift; updateStatus uses GONE
		// instead.
		view.setVisibility(View.INVISIBLE);
	}
}
