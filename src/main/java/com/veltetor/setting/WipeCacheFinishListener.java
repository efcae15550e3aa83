/*
 * Click handler that finishes the wipe-cache settings activity given to its constructor, which
 * closes that screen.
 */
package com.veltetor.setting;

import android.view.View;

class WipeCacheFinishListener implements View.OnClickListener {
    final WipeCacheSettingActivity activity;

    WipeCacheFinishListener(WipeCacheSettingActivity wipecachesettingactivity) {
        activity = wipecachesettingactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
