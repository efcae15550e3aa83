/*
 * Re-enables the manage button of the image bucket fragment when run. It touches a view, so it
 * must run on the UI thread.
 */
package com.veltetor.fileexplorer;

class ManageClickRunnable implements Runnable {

    final FileSearchBucketImageFragment fragment;

    ManageClickRunnable(FileSearchBucketImageFragment f){
        fragment = f;
    }

    @Override
    public void run() {
        fragment.manageButton.setEnabled(true);
    }
};
