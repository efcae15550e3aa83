/*
 * Click handler for the long-press menu's items. It switches on the clicked view's id and reads
 * url, title, path, touch point and context from the owning menu at click time. It then dismisses
 * the menu's popup if that is still showing.
 */
package com.veltetor.websitenav;

import android.text.TextUtils;
import android.view.View;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserController;
import com.veltetor.BrowserTab;
import com.veltetor.Controller;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LocalizedStrings;
import com.veltetor_news.R;

class LongClickMenuListener implements View.OnClickListener {

    final WebsiteLongClickMenu menu;

    LongClickMenuListener(WebsiteLongClickMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.website_bg_open:
                // Records the menu's touch point and turns on background opening in the browser UI
                // before loading the url. The context must be a BrowserActivity or the cast fails.
                BrowserController con = (BrowserController) Controller.getInstance().getUi();
                con.setTouchPoint(menu.anchorX, menu.anchorY);
                con.setBackgroundOpening(true);
                ((BrowserActivity) menu.context).loadUrlbg(menu.url);

                break;
            case R.id.website_new_open:
                if (!TextUtils.isEmpty(menu.url)) {
                    final BrowserTab currentTab = Controller.getInstance().getCurrentTab();
                    con = (BrowserController) Controller.getInstance().getUi();
                    // A new tab opens only when a current tab exists and is ready; otherwise the
                    // UI is told no tab is available. An empty url does nothing.
                    if (currentTab != null && currentTab.isReady()) {
                        Controller.getInstance().openInNewTab(menu.url);
                        con.setHomeVisible(false);
                    } else {
                        con.onTabUnavailable();
                    }
                }
                break;
            case R.id.send_desk:
                AppUtils.addShortcut(menu.context, menu.url, menu.title,
                        R.drawable.fav_desktop_ico);
                AppUtils.showToast(menu.context, "已发送到桌面 ");
                break;
            case R.id.website_delete:
                // Delete does nothing without a path; with one, the entry is removed and the
                // owner's side panel closes.
                if (menu.path != null) {
                    LocalizedStrings.remove(menu.context, menu.path);
                    menu.owner.closeSidePanel();
                }
                break;
        }
        if (menu.popupWindow.isShowing())
            menu.popupWindow.dismiss();
    }
}
