/*
 * Long-press handler for widget items that reads the URL, the title and an optional wid from the
 * view's tags. For valid URLs it shows a WebsiteLongClickMenu at the last recorded touch point,
 * shifted by the browser UI's vertical offset.
 */
package com.veltetor.websitenav;

import android.view.View;
import android.webkit.URLUtil;

import com.veltetor.BrowserController;
import com.veltetor.Controller;
import com.veltetor_news.R;

class NavItemWidgetLongClickListener implements View.OnLongClickListener {
    final WebsiteNavFragment fragment;

    NavItemWidgetLongClickListener(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Unlike the plain item handler, this handler does no double-click check.
        Object tag = v.getTag(R.id.website_nav_url);
        String url;
        if (null != tag) {
            url = tag.toString();

            if (URLUtil.isValidUrl(url)) {
                String title = "";
                if (null != v.getTag(R.id.website_nav_title)) {
                    title = v.getTag(R.id.website_nav_title).toString();
                }
                Object tag1 = v.getTag(R.id.website_nav_wid);
                // wid stays null when the view has no wid tag, and the menu receives that null.
                String wid = null;
                if (tag1 != null) {
                    wid = tag1.toString();
                }
                // Passes menu type 1 and the wid, where the fragment's own long-press path passes
                // type 2 and no wid. The coordinates are the raw values NavItemTouchListener last
                // wrote into touchPoint.
                WebsiteLongClickMenu openLinkListMenu = new WebsiteLongClickMenu(fragment, null, fragment.scrollView, (int) fragment.touchPoint.scaleX, (int) fragment.touchPoint.scaleY,
                        title, url, 1, wid);
                Controller controller = Controller.getInstance();
                BrowserController browserController = (BrowserController) controller.getUi();
                openLinkListMenu.setOffsetY(browserController.getOffsetY());
                // The browser controller gets the same point before the menu is shown.
                browserController.setTouchPoint((int) fragment.touchPoint.scaleX, (int) fragment.touchPoint.scaleY);
                openLinkListMenu.show();
            }
        }
        return true;
    }
}
