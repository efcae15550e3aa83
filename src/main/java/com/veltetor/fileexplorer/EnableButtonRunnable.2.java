package com.veltetor.fileexplorer;

/**
 * Re-enables the manage button, so it can be posted to run after a delay.
 */
class EnableButtonRunnable implements Runnable {

    final FileSearchBucketImageFragment fragment;

    EnableButtonRunnable(FileSearchBucketImageFragment f){
        fragment = f;
    }

    @Override
    public void run() {
        fragment.manageButton.setEnabled(true);
    }
};
