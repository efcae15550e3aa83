/*
 * Callback interface whose single method receives a NavRecommendBean.
 */
package com.veltetor.websitenav;

import com.veltetor.websitenav.model.NavRecommendBean;

public interface RecommendListener {
    void onRecommendLoaded(NavRecommendBean navRecommendBean);
}
