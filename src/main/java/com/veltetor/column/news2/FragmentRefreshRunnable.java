/*
 * Wraps the main fragment's reloadChannels call in a Runnable so it can be posted and run later.
 */
package com.veltetor.column.news2;

class FragmentRefreshRunnable implements Runnable {

    final NewsMainFragment fragment;
    FragmentRefreshRunnable(NewsMainFragment newsmainfragment) {
        this.fragment = newsmainfragment;
    }

    @Override
    public void run() {
        fragment.reloadChannels();
    }
}
