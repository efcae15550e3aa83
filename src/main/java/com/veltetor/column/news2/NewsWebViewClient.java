/*
 * Keeps link loads inside the news WebView. It records the fragment's own URL in title history
 * when the WebView logs that URL as visited.
 */
package com.veltetor.column.news2;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltetor.TitleRecorder;
import com.veltetor.utils.FeatureFlags;

class NewsWebViewClient extends WebViewClient {
    final NewsContentFragment fragment;

    NewsWebViewClient(NewsContentFragment newscontentfragment) {
        super();
        this.fragment = newscontentfragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Returning false lets the WebView load each URL itself rather than handing it elsewhere.
    return false;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
    {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Records only outside private mode and only for the fragment's own page, never for empty
        // or about: URLs. regionMatches ignores case, so "ABOUT:blank" is skipped too.
        if(!FeatureFlags.inPrivate && fragment.url.equals(url) && !TextUtils.isEmpty(url) && !url.regionMatches(true, 0, "about:", 0, 6))
        {
            TitleRecorder.getInstance(fragment.getActivity()).record(url);
        }
    }
}
