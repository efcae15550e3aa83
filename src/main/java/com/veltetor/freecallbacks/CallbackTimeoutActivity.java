/*
 * Shows the number from the "number" extra and closes with a result that the caller reads to
 * decide whether to retry.
 */
package com.veltetor.freecallbacks;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltetor.BaseActivity;
import com.veltetor_news.R;

/**
 * Shown when the call-back did not ring in time. "Retry" returns RESULT_OK, "Cancel" returns
 * RESULT_CANCELED.
 */
public class CallbackTimeoutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callback_timeout);
		((TextView) findViewById(R.id.callback_number)).setText(getIntent().getStringExtra("number"));
		findViewById(R.id.callback_retry_btn).setOnClickListener(this);
		findViewById(R.id.callback_cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the retry button yields RESULT_CANCELED. Leaving with back also
		// returns RESULT_CANCELED, which is the default result.
		setResult(v.getId() == R.id.callback_retry_btn ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
