/*
 * Handles the back key on the profile WebView, checking in order: on the home page it finishes the
 * activity, then it dismisses an open share popup, then it steps back in the WebView history. Only
 * key-down events are handled, so one press acts once.
 */
package com.veltetor.freecallbacks;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

class ProfileKeyListener implements View.OnKeyListener {

    final ProfileFragment fragment;

    ProfileKeyListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        WebView webView = (WebView) v;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (fragment.isHomepage()) {
                    fragment.getActivity().finish();
                    return true;
                }
                if (fragment.mHostActivity.isShareDialogShowing()) {
                    fragment.mHostActivity.dismissMenuPopWithAnima();
                    return true;
                }
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            // A back press that matches none of the cases falls through to here and returns false,
            // leaving the key to the system.
            default:
                break;
        }
        return false;
    }

}
