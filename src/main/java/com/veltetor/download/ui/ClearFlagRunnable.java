/*
 * Clears the fragment's busy flag when run; whoever posts it decides when the flag drops.
 */
package com.veltetor.download.ui;

class ClearFlagRunnable implements Runnable {
    final DownloadListFragment fragment;

    ClearFlagRunnable(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.busy = false;
    }
}
