/*
 * Passes a tap on the dial button to the fragment's handleDialButtonClick.
 */
package com.veltetor.freecallbacks;

import android.view.View;

class DialButtonClickListener implements View.OnClickListener {

    final DialerFragment fragment;

    DialButtonClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleDialButtonClick();
    }

}
