/*
 * Captures a keyword and a url and, when run, hands both to the activity's recordKeyword.
 */
package com.veltetor.search;

class KeywordEnterRunnable implements Runnable {
	final BrowserKeywordEnterActivity activity;
	final String keyword;
	final String url;

	KeywordEnterRunnable(BrowserKeywordEnterActivity browserKeywordEnterActivity,
			String keyWord, String urlStr) {
		activity = browserKeywordEnterActivity;
		keyword = keyWord;
		url = urlStr;
	}

	@Override
	public void run() {
		activity.recordKeyword(keyword, url);
	}
}
