package com.veltetor.freecallbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.BaseActivity;
import com.veltetor.preferences.PreferenceHelper;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the cached call-back splash ad with a 3 second countdown, then opens the call-back home.
 * The ad image is fetched ahead of time by the splash ad task, which the browser starts.
 */
public class FreeCallbacksSplashAdActivity extends BaseActivity {

	private static final String PREF_AD_IMAGE_URL = "free_callbacks_splash_ad_url";
	private static SplashAdTask splashAdTask;

	/**
	 * Seconds left; a countdown thread only starts while this is above 0.
	 */
	AtomicInteger countingDown = new AtomicInteger(3);
	TextView countTv;
	Handler handler;
	boolean isDestroyed;
	private boolean resumed;
	private SplashCountdownThread countdownThread;

	/**
	 * Holds the application context, since the task outlives this screen.
	 */
	public static synchronized SplashAdTask getSplashAdTask(Context context) {
		if (splashAdTask == null) {
			splashAdTask = new SplashAdTask(context.getApplicationContext());
		}
		return splashAdTask;
	}

	/**
	 * A Thread runs only once, so the next getSplashAdTask call builds a new task.
	 */
	public static synchronized void clearSplashAdTask() {
		splashAdTask = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_callbacks_splash_ad);
		handler = new SplashAdHandler(this);
		countTv = (TextView) findViewById(R.id.count_tv);
		countTv.setText(String.valueOf(countingDown.get()));
		findViewById(R.id.back_btn).setOnClickListener(new SplashAdBackClickListener(this));

		String imageUrl = PreferenceHelper.getString2(PREF_AD_IMAGE_URL, "");
		if (!TextUtils.isEmpty(imageUrl)) {
			Bitmap bitmap = new AdImageLoader(this, null, null, 0).loadCachedBitmap(imageUrl);
			if (bitmap != null) {
				((ImageView) findViewById(R.id.splash_ad_img)).setImageBitmap(bitmap);
			}
		}
		// A task the browser held back (see setNeedStart) fetches the next ad now.
		SplashAdTask task = getSplashAdTask(this);
		// start() on a thread that has already started throws, hence the NEW check.
		if (task.needStart && task.getState() == Thread.State.NEW) {
			task.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		judgeAndstartCounting();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// If the interrupted thread is still alive at the next resume, judgeAndstartCounting
		// starts no second one.
		resumed = false;
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		// Drops every pending message, so none reaches this screen after it is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	/** Starts a countdown thread while the screen is shown, time is left and none is running. */
	final void judgeAndstartCounting() {
		if (resumed && !isDestroyed && countingDown.get() > 0
				&& (countdownThread == null || !countdownThread.isAlive())) {
			countdownThread = new SplashCountdownThread(this);
			countdownThread.start();
		}
	}

	/**
	 * Fetches the splash ad's image address from the call-back server and caches the image, once
	 * per browser start.
	 */
	public static class SplashAdTask extends Thread {
		private final Context context;
		volatile boolean needStart;

		SplashAdTask(Context context) {
			this.context = context;
		}

		/** Marks the task to be started later, by the splash screen, instead of now. */
		public void setNeedStart(boolean needStart) {
			this.needStart = needStart;
		}

		@Override
		public void run() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// Screen width in pixels, sent so the server can offer an image for it, e.g.
			// "width=1080".
			int width = context.getResources().getDisplayMetrics().widthPixels;
			params.add(new BasicNameValuePair("width", String.valueOf(width)));
			AdImageLoader loader = new AdImageLoader(context, FreeCallbacksClient.URL_SPLASH_AD, params, width);
			String imageUrl = loader.fetchImageUrl();
			if (TextUtils.isEmpty(imageUrl)) {
				return;
			}
			// The address is stored only once the image is cached or downloaded; a cached image
			// skips the download.
			if (loader.loadCachedBitmap(imageUrl) != null || loader.downloadBitmap(imageUrl) != null) {
				PreferenceHelper.putString2(PREF_AD_IMAGE_URL, imageUrl);
			}
		}
	}
}
