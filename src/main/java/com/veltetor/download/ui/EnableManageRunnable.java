/*
 * Re-enables the manage button. onManageClicked posts it 250 ms after disabling the button.
 */
package com.veltetor.download.ui;

class EnableManageRunnable implements Runnable {
    final DownloadListFragment fragment;

    EnableManageRunnable(DownloadListFragment downloadListFragment) {
        fragment = downloadListFragment;
    }

    @Override
    public void run() {
        fragment.manageView.setEnabled(true);
    }
}
