/*
 * Click handler that closes the given about screen by finishing that activity.
 */
package com.veltetor.setting;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutBackListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
