/*
 * Sets the fragment's busy flag back to false when run, with the same effect as ClearFlagRunnable.
 */
package com.veltetor.download.ui;

class ResetFlagRunnable implements Runnable {
    final DownloadListFragment fragment;

    ResetFlagRunnable(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.busy = false;
    }
}
