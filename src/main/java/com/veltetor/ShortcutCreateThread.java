/*
 * Creates launcher shortcuts once, on its own thread. If shortcuts are not yet initialized, it
 * marks them initialized, creates the main shortcut, the guide toolbar and the quick icon, then
 * scans the existing shortcuts with that name. The navigation shortcut is added only when no
 * scanned entry contains the component string and no shortcut named daohang_shortcut_name exists.
 */
package com.veltetor;

import android.util.Log;

import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

import java.util.Iterator;

class ShortcutCreateThread extends Thread {
    final Browser browser;

    ShortcutCreateThread(Browser browser) {
        super();
        this.browser = browser;
    }

    @Override
    public void run() {
        if (!AppUtils.isShortcutInitialized(browser, null)) {
            AppUtils.setShortcutInitialized(browser, true);
            AppUtils.createShortcut(browser);
            AppUtils.createGuideToolbar(browser);
            AppUtils.createQuickIcon(browser);
            Iterator<String> iterator = AppUtils.queryShortcuts(browser,
                    browser.getResources().getString(R.string.shortcut_name), "com.veltetor").iterator();
            // Stop as soon as an existing shortcut is found
            do {
                if (!iterator.hasNext()) {
                    if(!AppUtils.hasShortcut(browser, browser.getString(R.string.daohang_shortcut_name))){
                        AppUtils.createNavigationShortcut(browser);
                    }
                    return;
                }
            } while (!iterator.next().contains("component=com.veltetor/.shortCuts.BaiduActivity"));
            Log.d("shortcuts", "has,return!");
        }
    }
}
