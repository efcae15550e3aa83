/*
 * Handles a tap on the delete button as a KEYCODE_DEL key press, so deletion goes through the
 * fragment's own key handling.
 */
package com.veltetor.freecallbacks;

import android.view.KeyEvent;
import android.view.View;

class DeleteKeyClickListener implements View.OnClickListener {

    final DialerFragment fragment;

    DeleteKeyClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.keyPressed(KeyEvent.KEYCODE_DEL);
    }

}
