package com.veltetor.freecallbacks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veltetor_news.R;

/**
 * The "my profile" tab: the call-back server's account pages in a web view. The pages reach the
 * app through MyProfileJavaScriptInterface (reload, share) and learn share results by a call to
 * the function they named.
 */
public class ProfileFragment extends Fragment {

	static final String JAVASCRIPT_INTERFACE_NAME = "freecallbacks";

	FreeCallbacksHomeActivity mHostActivity;
	String mTitle;
	private WebView webView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FreeCallbacksHomeActivity; any other activity makes this cast throw
		// ClassCastException.
		mHostActivity = (FreeCallbacksHomeActivity) activity;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ProfileWebViewClient(this, true));
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mHostActivity.setWebViewProgress(newProgress);
			}
		});
		// Pages reach this object as window.freecallbacks.
		webView.addJavascriptInterface(new MyProfileJavaScriptInterface(getActivity(), mHostActivity),
				JAVASCRIPT_INTERFACE_NAME);
		webView.setOnKeyListener(new ProfileKeyListener(this));
		return webView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		webView.destroy();
	}

	public void loadUrl(String url) {
		// Null before onCreateView, and the call is then dropped.
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	/** The profile's first page (whatever its query string). */
	boolean isHomepage() {
		// Null before any page has loaded, which counts as the first page, so back leaves.
		String url = webView.getUrl();
		return url == null || url.startsWith(FreeCallbacksClient.URL_MY_PROFILE);
	}

	/** Steps back in the pages; on the first page it leaves the call-backs. */
	public void goBack() {
		if (!isHomepage() && webView.canGoBack()) {
			webView.goBack();
		} else {
			getActivity().finish();
		}
	}

	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
	}

	public String getCurrentTitle() {
		return mTitle;
	}

	/**
	 * "Get time" opens the page for earning more call time; any other title bar button is handed
	 * to the page's onTitleBarRightButtonClick.
	 */
	public void onTitleBarRightButtonClick(String text) {
		// Compared with the localized button text, so the page's button labels must differ from
		// it.
		if (text.equals(getString(R.string.tfc_webview_rightmost_title_acquire_time))) {
			loadUrl(FreeCallbacksClient.buildEarnMoreCallTimePageUrl());
		} else {
			loadUrl("javascript:onTitleBarRightButtonClick('" + text + "')");
		}
	}

	/**
	 * What the profile pages may call. Each call is carried out on the main thread.
	 */
	public static class MyProfileJavaScriptInterface {
		final Context context;
		final FreeCallbacksHomeActivity activity;

		MyProfileJavaScriptInterface(Context context, FreeCallbacksHomeActivity activity) {
			this.context = context;
			this.activity = activity;
		}

		/** Runs the page's function callbackId with true (shared) or false. */
		static String urlForJavaScriptExecution(String callbackId, boolean succeeded) {
			return "javascript:" + callbackId + "(" + succeeded + ")";
		}

		@JavascriptInterface
		public void reloadMyProfile() {
			activity.runOnUiThread(new LoadMyProfileRunnable(this, activity));
		}

		@JavascriptInterface
		public void showSharingDialog(String title, String text, String url) {
			activity.runOnUiThread(new ShowSharingDialogRunnable(this, activity, title, text, url));
		}

		@JavascriptInterface
		public void shareViaQzone(String title, String text, String url, String callbackId) {
			activity.runOnUiThread(new ShareViaQzoneRunnable(this, activity, title, text, url, callbackId));
		}

		@JavascriptInterface
		public void shareViaWeibo(String title, String text, String url, String callbackId) {
			activity.runOnUiThread(new ShareViaWeiboRunnable(this, title, text, url, activity, callbackId));
		}

		@JavascriptInterface
		public void shareViaWeixinCircle(String title, String text, String url, String callbackId) {
			activity.runOnUiThread(new ShareViaWeixinCircleRunnable(this, title, text, url, activity, callbackId));
		}
	}
}
