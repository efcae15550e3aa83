/*
 * Re-enables the activity's manage button; debounceManageClick posts it 300 ms after disabling the
 * button.
 */
package com.veltetor.browser.bookmark;

class EnableManageButtonRunnable implements Runnable {
    final HistoryAndFavoriteActivity activity;

    EnableManageButtonRunnable(HistoryAndFavoriteActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.manageButton.setEnabled(true);
    }
}
