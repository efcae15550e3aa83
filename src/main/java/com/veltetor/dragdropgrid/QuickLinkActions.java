/*
 * Static handlers for the quick-link grid: closing the menu, showing the delete-mode done bar,
 * reacting to a tapped site, adding a site and opening the add screen. Several paths cast the
 * context to BrowserActivity or Activity, so callers must pass one.
 */
package com.veltetor.dragdropgrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserController;
import com.veltetor.Controller;
import com.veltetor.commwebsite.HisAndFavAndWebLitActivity;
import com.veltetor.commwebsite.FastLinkManager;
import com.veltetor.freecallbacks.FreeCallbacksIntroActivity;
import com.veltetor.freecallbacks.FreeCallbacksSplashAdActivity;
import com.veltetor.model.CommendSiteBean;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.ClickTracker;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;

public class QuickLinkActions {
    /**
     * Does nothing when no controller instance exists yet.
     */
    public static void closeMenu(Context context) {
        if (Controller.getInstance() != null) {
            Controller.getInstance().closeMenu();
        }
    }

    /**
     * Shows the done bar, whose button ends delete mode.
     */
    public static void showDeleteDone() {
        // Does nothing without a controller; otherwise its UI must be a BrowserController.
        if (Controller.getInstance() != null) {
            ((BrowserController) Controller.getInstance().getUi()).showFastLinkDeleteMode();
        }
    }

    /**
     * Records a click only for entries with a non-empty id, then picks a native screen or a web
     * load from the link value.
     */
    public static void onItemClick(Context context, CommendSiteBean entity, ImageView imageView) {
        if (!TextUtils.isEmpty(entity.getId())) {
            ClickTracker.trackEvent("gridItemClick", entity.getTitle());
        }
        String url = entity.getLink();
        String title = entity.getTitle();
        // A new site's flag is cleared, its badge hidden and the change saved right away through a
        // one-element list, so the flag stays cleared.
        if (entity.getIsNew() == 1) {
            entity.setIsNew(0);
            imageView.setVisibility(View.GONE);
            ArrayList<CommendSiteBean> list = new ArrayList<CommendSiteBean>();
            list.add(entity);
            FastLinkManager.updateSites(context, list);
        }
        // Special link values open native screens instead of web pages.
        if ("Siphon".equals(url) || "freecall".equals(url)) {
            MobclickAgent.onEvent(context, "free_dial_entrance_grid");
            // When the intro can be skipped the splash ad screen opens straight away; otherwise
            // the intro opens.
            if (FreeCallbacksIntroActivity.shouldSkipActivity()) {
                context.startActivity(new Intent(context, FreeCallbacksSplashAdActivity.class));
            } else {
                context.startActivity(new Intent(context, FreeCallbacksIntroActivity.class));
            }
        } else if ("hotnews".equals(url)) {

            MobclickAgent.onEvent(context, "newsInD");
            ((BrowserActivity) context).getController().getHomePage().showNews(true);

        } else if ("goto_add_page".equals(url)) {
            MobclickAgent.onEvent(context, "addFromH5");
            ((BrowserActivity) context).loadUrl("http://grid.example/addgrid/index.htm#mod:c=tj");
        } else {
            // The analytics event name here is the site's title.
            MobclickAgent.onEvent(context, title);
            // A null link opens nothing.
            if (url != null) {
                openLink(context, url);
            }
        }

    }

    private static void openLink(Context context, String url) {
        if (url.startsWith("www.")) {
            if (url.endsWith(".com") || url.endsWith(".cn")) {
                url = "http://" + url;
            }
        }

        // Loaded directly only with an http or https scheme and at least one dot.
        if ((url.startsWith("http://") || url.startsWith("https://")) && url.contains(".")) {
            ((BrowserActivity) context).loadUrl(url);
        } else {
            if (!url.contains(".")) {
                // not a full url
                if (url.startsWith("http://")) {
                    url = url.substring(7, url.length());
                } else if (url.startsWith("https://")) {
                    url = url.substring(8, url.length());
                }
            }
            // Query is the first entry of search_eng_urls plus the encoded text; the one-argument
            // URLEncoder.encode uses the platform default charset.
            String searchUrl = context.getResources().getStringArray(R.array.search_eng_urls)[0] + URLEncoder.encode(url);
            ((BrowserActivity) context).loadUrl(searchUrl);
        }
    }

    /**
     * Does nothing for a null context; on success broadcasts the change with action extra add so
     * registered receivers learn of it, and shows one toast on success and another otherwise.
     */
    public static void addQuickLink(Context context, String name, String url,
                                    String dragImgUrl, int index) {

        if (context != null) {
            boolean result = FastLinkManager.addUserSite(context, name, url, dragImgUrl, 0);
            Intent intent;
            if (result) {
                intent = new Intent();
                intent.putExtra("action", "add");
                intent.setAction("com.veltetor.broadcast.receiver.ChangeComWebsite");
                context.sendBroadcast(intent);
                AppUtils.showToast(context, "已添加到主页宫格");
            } else {
                AppUtils.showToast(context, "已添加过此网站");
            }
        }
    }

    /**
     * The context must be an Activity; request code 0 returns its result to that activity's
     * onActivityResult.
     */
    public static void openAddGrid(Context context) {
        Intent intent = new Intent(context, HisAndFavAndWebLitActivity.class);
        ((Activity) context).startActivityForResult(intent, 0);
    }
}
