/*
 * Loads the service terms or the privacy statement url from resources into a full-screen WebView,
 * with a matching title.
 */
package com.veltetor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.veltetor_news.R;

/**
 * Shows the service terms ("state" 2) or the privacy statement ("state" 3).
 */
public class TermsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		// Only "state" 3 picks privacy: a missing extra defaults to 2, and any other value shows
		// the service terms.
		boolean privacy = getIntent().getIntExtra("state", 2) == 3;
		setTitle(privacy ? R.string.core_terms_privacy : R.string.core_terms_service);
		web.loadUrl(getString(privacy ? R.string.core_terms_privacy_url : R.string.core_terms_service_url));
	}
}
