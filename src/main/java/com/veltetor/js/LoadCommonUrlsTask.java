/*
 * Runnable run on the UI thread by getBeans; it loads the getCommonBeanUrls call from sendUrls
 * into the web view as a javascript: URL.
 */
package com.veltetor.js;

class LoadCommonUrlsTask implements Runnable {
	
		final AddCommonBeanJs webViewContainerImp;

		LoadCommonUrlsTask(AddCommonBeanJs wvc) {
			this.webViewContainerImp = wvc;
		}

		@Override
		public void run() {
			webViewContainerImp.webView
					.loadUrl("javascript:"+webViewContainerImp.sendUrls(webViewContainerImp.context));
		}
	}
