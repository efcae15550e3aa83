/*
 * Posted by NavListMerger when a network is available: refreshes the cards with the merged list if
 * the adapter exists, then fetches nav data again.
 */
package com.veltetor.websitenav;

class MergeCallbackRunnable implements Runnable {
    final NavListMerger merger;

    MergeCallbackRunnable(NavListMerger merger) {
        this.merger = merger;
    }

    @Override
    public void run() {
        if (merger.fragment.cardAdapter != null) {
            merger.fragment.cardAdapter.refreshItems(merger.fragment.navCommonBeans);
        }
        merger.fragment.fetchNavBeans();
    }
}
