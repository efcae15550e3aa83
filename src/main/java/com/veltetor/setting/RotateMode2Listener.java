/*
 * Click handler that calls applyFontSize on the browser preferences activity with the value 2; its
 * siblings pass 1 and 3.
 */
package com.veltetor.setting;

import android.view.View;

class RotateMode2Listener implements View.OnClickListener {
    final BrowserPreferencesActivity activity;
    RotateMode2Listener(BrowserPreferencesActivity browserpreferencesactivity) {
        activity = browserpreferencesactivity;
    }

    @Override
    public void onClick(View view) {
        activity.applyFontSize(2);
    }
}
