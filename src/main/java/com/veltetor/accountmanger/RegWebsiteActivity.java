/*
 * Shows an account page from the "url" extra in a WebView, under a back bar titled from
 * "left_str".
 */
package com.veltetor.accountmanger;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veltetor.BaseActivity;
import com.veltetor_news.R;

/**
 * Shows an account web page (extra "url"), such as password recovery, under a bar titled with
 * extra "left_str".
 */
public class RegWebsiteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg_website_layout);
		findViewById(R.id.register_back).setOnClickListener(new RegWebsiteCloseListener(this));
		((TextView) findViewById(R.id.reg_website_title)).setText(getIntent().getStringExtra("left_str"));
		WebView webView = (WebView) findViewById(R.id.reg_website_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links the page follows load in this WebView instead of being
		// handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
