package com.veltetor.freecallbacks;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.BaseActivity;
import com.veltetor_news.R;

/**
 * Asks the server to call the user back for the "number" extra and waits for the phone to ring.
 * The reply is handled by CallbackResponseHandler, the phone state by CallStateReceiver, and a
 * call that never rings by CallbackTimeoutTimer.
 */
public class WaitingCallbackActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The timeout screen's result comes back to onActivityResult with this code.
	 */
	static final int REQUEST_CODE_TIMEOUT = 1111;

	boolean mRinged;
	boolean mOffHooked;
	CallbackTimeoutTimer mTimeoutTimer;
	String mPhoneNumber;
	private CallStateReceiver mCallStateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiting_callback);
		mPhoneNumber = getIntent().getStringExtra("number");
		((TextView) findViewById(R.id.callback_number)).setText(mPhoneNumber);
		findViewById(R.id.callback_cancel_btn).setOnClickListener(this);

		ImageView waitingView = (ImageView) findViewById(R.id.callback_waiting_anim);
		if (waitingView.getDrawable() instanceof AnimationDrawable) {
			// Started from a posted runnable, since an AnimationDrawable started during onCreate
			// may not play before the view is attached.
			waitingView.post(new StartAnimationRunnable(this, (AnimationDrawable) waitingView.getDrawable()));
		}

		mCallStateReceiver = new CallStateReceiver(this);
		// Registered before the request, so a ring that comes at once is not missed.
		registerReceiver(mCallStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
		requestCallback();
	}

	private void requestCallback() {
		FreeCallbacksClient.requestCallback(this, mPhoneNumber, new CallbackResponseHandler(this));
	}

	/** From the timeout screen: RESULT_OK asks for the call-back again, anything else gives up. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_TIMEOUT) {
			if (resultCode == RESULT_OK) {
				// Cleared so the next attempt's ring is tracked afresh.
				mRinged = false;
				requestCallback();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimeoutTimer != null) {
			// Stops the timeout from firing after this screen is gone.
			mTimeoutTimer.cancel();
		}
		// Pairs with the registration in onCreate.
		unregisterReceiver(mCallStateReceiver);
	}
}
