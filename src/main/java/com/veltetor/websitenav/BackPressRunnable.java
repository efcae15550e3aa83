/*
 * Runnable that calls the activity's onBackPressed and only prints a NullPointerException raised
 * by that call, so the exception does not propagate.
 */
package com.veltetor.websitenav;

class BackPressRunnable implements Runnable {
    final CardManageActivity activity;

    BackPressRunnable(CardManageActivity cardManageActivity) {
        this.activity = cardManageActivity;
    }

    @Override
    public void run() {
        try {
            this.activity.onBackPressed();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
