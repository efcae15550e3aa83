/*
 * Publishes the pager to accessibility services under the CustomViewPagerInternal class name and
 * lets them page through it. Node info is marked scrollable only when the adapter holds more than
 * one page. Forward and backward actions are offered only when a neighbouring page exists, and
 * performAccessibilityAction re-checks the same bounds before moving one page with setCurrentItem.
 */
package com.veltetor.customviewpager;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Implements the accessibility APIs for the pager.
 *
 */
/*package*/ class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {

    final CustomViewPagerInternal pager;

    PagerAccessibilityDelegate(CustomViewPagerInternal pager) {
        this.pager = pager;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        //noinspection deprecation
        event.setClassName(CustomViewPagerInternal.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(CustomViewPagerInternal.class.getName());
        info.setScrollable(pager.pagerAdapter != null && pager.pagerAdapter.getCount() > 1);
        // With 3 pages, item 0 offers only forward, item 1 offers both, and item 2 offers only
        // backward.
        if (pager.pagerAdapter != null && pager.currentItem >= 0 && pager.currentItem < pager.pagerAdapter.getCount() - 1) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (pager.pagerAdapter != null && pager.currentItem > 0 && pager.currentItem < pager.pagerAdapter.getCount()) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The compat base class gets the first chance to handle the action, and the scroll actions
        // are tried only if it declines.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
                // The bounds are checked again because the pager may have moved since the node
                // info was built; an out-of-range request returns false without moving.
                if (pager.pagerAdapter != null && pager.currentItem >= 0 &&
                        pager.currentItem < pager.pagerAdapter.getCount() - 1) {
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                }
            } return false;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
                if (pager.pagerAdapter != null && pager.currentItem > 0 &&
                        pager.currentItem < pager.pagerAdapter.getCount()) {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                }
            } return false;
        }
        return false;
    }
}
