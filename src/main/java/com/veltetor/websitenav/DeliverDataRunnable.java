/*
 * Posted by NavListMerger when there is no network: refreshes and resumes the cards with the
 * merged list if the adapter exists, then refreshes the main UI.
 */
package com.veltetor.websitenav;

class DeliverDataRunnable implements Runnable {
    final NavListMerger merger;

    DeliverDataRunnable(NavListMerger merger) {
        this.merger = merger;
    }

    @Override
    public void run() {
        if (merger.fragment.cardAdapter != null) {
            merger.fragment.cardAdapter.refreshItems(merger.fragment.navCommonBeans);
            merger.fragment.cardAdapter.resumeItems(merger.fragment.navCommonBeans);
        }
        merger.fragment.refreshMainUi();
    }
}
