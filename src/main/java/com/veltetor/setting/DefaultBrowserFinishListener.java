/*
 * Click handler that finishes the default-browser settings activity passed to its constructor,
 * which closes that screen.
 */
package com.veltetor.setting;

import android.view.View;

class DefaultBrowserFinishListener implements View.OnClickListener {
    final DefaultBrowserSettingActivity activity;

    DefaultBrowserFinishListener(DefaultBrowserSettingActivity defaultbrowsersettingactivity) {
        activity = defaultbrowsersettingactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
