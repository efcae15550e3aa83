package com.veltetor.freecallbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltetor.BaseActivity;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor.accountmanger.UserCenterActivity;
import com.veltetor.preferences.PreferenceHelper;
import com.veltetor_news.R;

/**
 * Introduces free call-backs. Starting asks a logged-out user to log in first; for a logged-in
 * user it checks the phone binding (IntroBindingResponseHandler) and goes on to the call-back home
 * or to phone binding. Once started, later visits skip this screen until the account changes.
 */
public class FreeCallbacksIntroActivity extends BaseActivity implements View.OnClickListener {

	final String TAG = "FreeCallbacksIntroActivity";
	private static final String PREF_SKIP = "free_callbacks_intro_skipped";

	View loading_view;
	View btn1;

	public static boolean shouldSkipActivity() {
		return PreferenceHelper.getBoolean2(PREF_SKIP, false);
	}

	public static void forgetSkippingActivity() {
		PreferenceHelper.putBoolean2(PREF_SKIP, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_callbacks_intro);
		findViewById(R.id.back_btn).setOnClickListener(new IntroBackClickListener(this));
		loading_view = findViewById(R.id.loading_view);
		btn1 = findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!AccountManager.getInstance(this).isLoggedIn()) {
			// The user centre brings the user back to the free call-backs after logging in.
			Intent intent = new Intent(this, UserCenterActivity.class);
			intent.putExtra("PushBackResult", 1);
			startActivity(intent);
			finish();
			return;
		}
		// Set before the binding check, so later visits skip this screen even if the check fails;
		// forgetSkippingActivity clears it.
		PreferenceHelper.putBoolean2(PREF_SKIP, true);
		// A second tap would send a second binding check while the first is pending.
		btn1.setEnabled(false);
		com.normetix.api.AccountStatusClient.fetchBindStatus(this, new IntroBindingResponseHandler(this));
	}

	/**
	 * finish() keeps the intro off the back stack, so back from phone binding does not return
	 * here.
	 */
	final void startBindingMobileActivity() {
		startActivity(new Intent(this, BindOrChangePhoneNumberActivity.class));
		finish();
	}
}
