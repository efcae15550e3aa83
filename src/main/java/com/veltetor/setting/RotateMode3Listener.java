/*
 * Click handler that calls applyFontSize on the browser preferences activity with the value 3; its
 * siblings pass 1 and 2.
 */
package com.veltetor.setting;

import android.view.View;

class RotateMode3Listener implements View.OnClickListener {
    final BrowserPreferencesActivity activity;
    RotateMode3Listener(BrowserPreferencesActivity browserpreferencesactivity) {
        activity = browserpreferencesactivity;
    }

    @Override
    public void onClick(View view) {
        activity.applyFontSize(3);
    }
}
