/*
 * Passes a tap on the close button to the fragment's registered close listener, and does nothing
 * when no listener is set.
 */
package com.veltetor.freecallbacks;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {
    final DialerFragment fragment;

    CloseButtonClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mCloseButtonListener != null) {
            fragment.mCloseButtonListener.click();
        }
    }
}
