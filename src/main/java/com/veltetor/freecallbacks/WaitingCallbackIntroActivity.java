package com.veltetor.freecallbacks;

import android.os.Bundle;
import android.view.View;

import com.veltetor.BaseActivity;
import com.veltetor.preferences.PreferenceHelper;
import com.veltetor_news.R;

/**
 * Explains once how a call-back works (the server calls you, you answer). Going on returns
 * RESULT_OK, and the call is then placed.
 */
public class WaitingCallbackIntroActivity extends BaseActivity implements View.OnClickListener {

	private static final String PREF_SKIP = "waiting_callback_intro_shown";

	public static boolean shouldSkipActivity() {
		return PreferenceHelper.getBoolean2(PREF_SKIP, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiting_callback_intro);
		findViewById(R.id.intro_ok_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only going on marks the intro as shown; leaving by back keeps it for next time and
		// returns the default RESULT_CANCELED.
		PreferenceHelper.putBoolean2(PREF_SKIP, true);
		setResult(RESULT_OK);
		finish();
	}
}
