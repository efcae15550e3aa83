/*
 * Carries out swaps queued by DragDropGridAdapter.scheduleSwap on the adapter's shared list, then
 * persists the new indexes of both beans.
 */
package com.veltetor.dragdropgrid;

import android.os.Handler;
import android.os.Message;

import com.veltetor.commwebsite.FastLinkManager;
import com.veltetor.model.CommendSiteBean;

class SwapHandler extends Handler {
    final DragDropGridAdapter gridAdapter;

    SwapHandler(DragDropGridAdapter gridAdapter) {
        this.gridAdapter = gridAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            int fromPosition = msg.arg1;
            int toPosition = msg.arg2;
            // Positions at or past the end are dropped; negative ones throw from List.get.
            if (fromPosition >= gridAdapter.sites.size() || toPosition >= gridAdapter.sites.size()) {
                // Positions are out of sync with the list; skip the swap
                return;
            }

            CommendSiteBean fromBean = gridAdapter.sites.get(fromPosition);
            CommendSiteBean toBean = gridAdapter.sites.get(toPosition);
            gridAdapter.sites.set(fromPosition, toBean);
            gridAdapter.sites.set(toPosition, fromBean);

            // Each bean keeps its own index field, swapped to match: A at position 1 with index 5
            // and B at 3 with index 7 end as B at 1 with index 5 and A at 3 with index 7, and both
            // are then saved.
            int index = fromBean.getIndex();
            fromBean.setIndex(toBean.getIndex());
            toBean.setIndex(index);
            FastLinkManager.updateSiteIndex(gridAdapter.context, fromBean);
            FastLinkManager.updateSiteIndex(gridAdapter.context, toBean);
        }
    }
}
