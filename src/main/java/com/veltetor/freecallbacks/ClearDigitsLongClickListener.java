/*
 * Long-press handler that empties the dialer's digit field; it returns false, so the long press is
 * reported as not consumed.
 */
package com.veltetor.freecallbacks;

import android.view.View;

class ClearDigitsLongClickListener implements View.OnLongClickListener {

    final DialerFragment fragment;

    ClearDigitsLongClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.digits.getText().clear();
        return false;
    }

}
