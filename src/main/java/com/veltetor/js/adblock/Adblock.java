/*
 * Applies ad blocking to a web view for pages whose host URL is not whitelisted by the AdBlockApi
 * singleton, while AdBlockPrefs reports it on. Page start and page finish inject the host's filter
 * script. shouldInterceptRequest swaps blocked requests for a stub and counts them, and both
 * refreshFilters and page finish reset that count.
 */
package com.veltetor.js.adblock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.veltetor.utils.LogUtils;

import java.io.ByteArrayInputStream;

@SuppressLint("NewApi")
public class Adblock {
	private final static String TAG = Adblock.class.getSimpleName();
	private Context context;
	private AdBlockApi filter;
	
	//声明上下文依赖成员
	public Adblock(Context context) {
		this.context = context;
		filter = AdBlockApi.getInstance();
	}
	
	private boolean isBlockable(String hostUrl) {
		return !filter.isDomainWhitelisted(hostUrl) && AdBlockPrefs.getState();
	}

	private void injectScript(WebView view) {
		String hostUrl = view.getUrl();
		if(!TextUtils.isEmpty(hostUrl) && isBlockable(hostUrl)) {
			String jsSnippet = filter.getInjectScript(hostUrl);
			if(jsSnippet != null) {
				view.loadUrl("javascript:" + jsSnippet);
				// Runs after the snippet has been loaded, and only when getInjectScript returned a
				// script.
				view.loadUrl("javascript:zteAdbModule.start();");
			}
		}
	}

	public WebResourceResponse shouldInterceptRequest(WebView view, String url, String hostUrl) {
		WebResourceResponse res = null;
		// Returning null lets the WebView load the request normally; every listed condition must
		// hold for the stub response to be used instead.
		if(view != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(hostUrl) && isBlockable(hostUrl) && filter.checkUrlBlocked(url, hostUrl)) {
			LogUtils.info(TAG, "match block url:" + url + " HostUrl:" + hostUrl);
			//update the counter
			filter.countPage(url);
			res = new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(new byte[1]));
		}
		return res;
	}

	public void refreshFilters() {
		///to update the counter and clear old data.
		filter.resetCountedDomains();
	}

	public void onPageStarted(WebView view) {
		//for injectScript
		if(view != null) {
			injectScript(view);
		}

	}

	public void onPageFinished(WebView view) {
		//load js
		if(view != null) {
			injectScript(view);
			filter.resetCountedDomains();
		}
	}
}
