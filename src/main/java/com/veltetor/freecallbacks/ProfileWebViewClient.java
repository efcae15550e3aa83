/*
 * WebView client that starts the host's progress bar each time a page begins loading. When
 * updateTitle is set, it copies the finished page's title into the fragment and passes a non-empty
 * title to the home activity.
 */
package com.veltetor.freecallbacks;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProfileWebViewClient extends WebViewClient {

    final ProfileFragment fragment;

    final boolean updateTitle;

    ProfileWebViewClient(ProfileFragment fragment, boolean updateTitle) {
        this.fragment = fragment;
        this.updateTitle = updateTitle;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (updateTitle) {
            fragment.mTitle = view.getTitle();
            System.out.println("URL: " + url + ", title: ");

            // Empty titles are skipped so the shown title is not cleared. The null check covers a
            // fragment that was detached before loading finished, since getActivity then returns
            // null.
            if (!TextUtils.isEmpty(fragment.mTitle)) {
                FreeCallbacksHomeActivity activity = (FreeCallbacksHomeActivity) fragment.getActivity();
                if (activity != null) {
                    activity.onTitleChanged(fragment.mTitle);
                }
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.mHostActivity.startProgress();
    }

}
