/*
 * Opens the URL tagged on a clicked nav item with its tagged title, and tracks every click,
 * including clicks with no valid URL.
 */
package com.veltetor.websitenav;

import android.view.View;
import android.webkit.URLUtil;

import com.veltetor.common.widget.CustomToast;
import com.veltetor.utils.FeatureFlags;
import com.veltetor.utils.ClickTracker;
import com.veltetor_news.R;

class NavItemClickListener2 implements View.OnClickListener {
    final WebsiteNavFragment fragment;

    NavItemClickListener2(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.website_nav_url);
        if (tag != null) {
            String toString = tag.toString();
            if (URLUtil.isValidUrl(toString)) {
                // The title falls back to an empty string when no title tag is set.
                String obj = "";
                tag = view.getTag(R.id.website_nav_title);
                if (tag != null) {
                    obj = tag.toString();
                }
                // indexOf above 0 requires the game path to appear after the start of the URL; the
                // toast is only a warning and does not stop the load below.
                if (FeatureFlags.isNoImageMode(fragment.activity) && toString.indexOf("mobile-games.example/m/online/games/") > 0) {
                    CustomToast.makeText(fragment.activity, "\u5f53\u524d\u4e3a\u65e0\u56fe\u6a21\u5f0f\uff0c\u8bf7\u5173\u95ed\u540e\u8fdb\u884c\u6e38\u620f", 1).show();
                }
                fragment.activity.loadUrl(toString, obj);
            }
        }
        ClickTracker.trackClick(view);
    }
}
