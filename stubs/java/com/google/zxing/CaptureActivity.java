// Stand-in for zxing's barcode scanner screen (CaptureActivity). There is no camera here: the screen
// closes at once with RESULT_CANCELED.
package com.google.zxing;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
