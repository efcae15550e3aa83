/*
 * Shows a titled web page whose URL and title come from the starting intent's "url" and "title"
 * extras. The web view comes from the running browser Controller's factory when one exists,
 * otherwise from a new factory bound to this activity. The left button finishes the activity, and
 * onDestroy dismantles the web view.
 */
package com.normetix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltetor.BrowserWebView;
import com.veltetor.BrowserWebViewFactory;
import com.veltetor.Controller;
import com.veltetor_news.R;

public class SipHelpActivity extends Activity implements View.OnClickListener
{
	private View leftButton;
	private TextView titleView;
	private FrameLayout contentFrame;
	BrowserWebView webView;

	private void initViews()
	{
		leftButton = findViewById(R.id.left_btn);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		contentFrame = (FrameLayout) findViewById(R.id.content);
	}

	@Override
	public void onClick(View v)
	{
		if (leftButton == v)
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sip_activity_help);
		// Must follow setContentView, because the views are looked up in that layout.
		initViews();

		String webUrl = getIntent().getStringExtra("url");
		titleView.setText(getIntent().getStringExtra("title"));

		// Reuse the browser's web view provider when the browser controller is running
		if (Controller.getInstance() != null)
		{
			webView = (BrowserWebView) Controller.getInstance().getWebViewFactory().createWebView();
		} 
		else
		{
			webView = new BrowserWebViewFactory(this).createWebView();
		}

		// Timers are resumed before loading, and onDestroy pauses them again.
		webView.resumeTimers();
		contentFrame.addView(webView);
		webView.loadUrl(webUrl);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The web view is null if onCreate never reached its creation. Teardown detaches the view
		// from its frame before destroying it.
		if (webView != null)
		{
			webView.pauseTimers();
			contentFrame.removeView(webView);
			webView.removeAllViews();
			webView.freeMemory();
			webView.destroy();
		}
	}
}
