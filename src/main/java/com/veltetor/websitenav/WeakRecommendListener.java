/*
 * Forwards loaded recommendations to the fragment through a weak reference, so this listener does
 * not keep the fragment reachable.
 */
package com.veltetor.websitenav;

import com.veltetor.websitenav.model.NavRecommendBean;

import java.lang.ref.WeakReference;

class WeakRecommendListener implements RecommendListener {
    WeakReference<WebsiteNavFragment> fragmentRef;

    public WeakRecommendListener(WebsiteNavFragment websiteNavFragment) {
        this.fragmentRef = new WeakReference(websiteNavFragment);
    }

    @Override
    public void onRecommendLoaded(NavRecommendBean navRecommendBean) {
        // A null bean, or a fragment that has already been collected, drops the result silently.
        if (navRecommendBean != null && this.fragmentRef != null && this.fragmentRef.get() != null) {
            ((WebsiteNavFragment) this.fragmentRef.get()).sendRecommendMessage(navRecommendBean);
        }
    }
}
