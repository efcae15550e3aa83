/*
 * Click handler that calls applyFontSize on the browser preferences activity with the value 1; its
 * two siblings pass 2 and 3.
 */
package com.veltetor.setting;

import android.view.View;

class RotateMode1Listener implements View.OnClickListener {
    final BrowserPreferencesActivity activity;
    RotateMode1Listener(BrowserPreferencesActivity browserpreferencesactivity) {
        activity = browserpreferencesactivity;
    }

    @Override
    public void onClick(View view) {
        activity.applyFontSize(1);
    }
}
