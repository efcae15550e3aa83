/*
 * Rebuilds the fragment's nav list from its current beans, a cached list and a recommended list,
 * saves it and schedules a UI update. Beans with tid "1" or "2" keep their order at the front.
 * Every other bean overwrites the same-id entry in cachedBeans, else the one in recommendBeans,
 * else it is dropped. Both passed lists are edited in place and then appended whole.
 */
package com.veltetor.websitenav;

import android.text.TextUtils;

import com.veltetor.utils.AppUtils;
import com.veltetor.websitenav.model.NavCommonBean;

import java.util.ArrayList;

class NavListMerger implements Runnable {
    final WebsiteNavFragment fragment;
    final ArrayList cachedBeans;
    final ArrayList recommendBeans;

    NavListMerger(WebsiteNavFragment fragment, ArrayList arrayList, ArrayList arrayList2) {
        this.fragment = fragment;
        this.cachedBeans = arrayList;
        this.recommendBeans = arrayList2;
    }

    // Replaces the bean with the same id in place; returns whether one was found
    private boolean replaceBean(ArrayList<NavCommonBean> arrayList, ArrayList<NavCommonBean> arrayList2, NavCommonBean navCommonBean) {
        int i = 0;
        while (i < arrayList.size()) {
            NavCommonBean navCommonBean2 = arrayList.get(i);
            if (navCommonBean == null || !TextUtils.equals(navCommonBean.id, navCommonBean2.id)) {
                i++;
            } else {
                // The match is flagged l "0" unless it already carries "1"; the flag is written
                // onto the incoming bean itself, and a null bean never matches.
                if (!TextUtils.equals(navCommonBean.l, "1")) {
                    navCommonBean.l = "0";
                }
                arrayList.remove(i);
                arrayList.add(i, navCommonBean);
                return true;
            }
        }
        return false;
    }

    /**
     * Performs the same in-place swap on the recommend list but flags "-1" instead; a bean with no
     * match is simply not carried over.
     */
    private void demoteBean(ArrayList<NavCommonBean> arrayList, ArrayList<NavCommonBean> arrayList2, NavCommonBean navCommonBean) {
        for (int i = 0; i < arrayList.size(); i++) {
            NavCommonBean navCommonBean2 = arrayList.get(i);
            if (navCommonBean != null && TextUtils.equals(navCommonBean.id, navCommonBean2.id)) {
                if (!TextUtils.equals(navCommonBean.l, "1")) {
                    navCommonBean.l = "-1";
                }
                arrayList.remove(i);
                arrayList.add(i, navCommonBean);
                return;
            }
        }
    }

    @Override
    public void run() {
        // A null or empty current list changes nothing and saves nothing.
        if (this.fragment.navCommonBeans != null && this.fragment.navCommonBeans.size() > 0) {
            ArrayList arrayList2 = new ArrayList(this.fragment.navCommonBeans.size());
            for (NavCommonBean navCommonBean : this.fragment.navCommonBeans) {
                if (TextUtils.equals(navCommonBean.tid, "1") || TextUtils.equals(navCommonBean.tid, "2")) {
                    arrayList2.add(navCommonBean);
                } else if (!replaceBean(this.cachedBeans, arrayList2, navCommonBean)) {
                    demoteBean(this.recommendBeans, arrayList2, navCommonBean);
                }
            }
            // E.g. current [A tid 1, B id 7, C id 9], cached [X id 7] and recommend [Y] give [A,
            // B, Y], with B flagged "0" and C dropped.
            arrayList2.addAll(this.cachedBeans);
            arrayList2.addAll(this.recommendBeans);
            this.fragment.navCommonBeans = arrayList2;
            // With a network, MergeCallbackRunnable refetches one second later; without one,
            // DeliverDataRunnable shows the merged list at once. Both paths save it.
            if (AppUtils.isNetworkAvailable(false)) {
                fragment.uiHandler.postDelayed(new MergeCallbackRunnable(this), 1000);
                NavLocalStore.saveNavBeans(this.fragment.activity, this.fragment.navCommonBeans);
                return;
            }
            fragment.uiHandler.postDelayed(new DeliverDataRunnable(this), 0);
            NavLocalStore.saveNavBeans(this.fragment.activity, this.fragment.navCommonBeans);
        }
    }
}
