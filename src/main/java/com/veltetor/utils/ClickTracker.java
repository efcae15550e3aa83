/*
 * Turns analytics tags attached to a clicked view into event reports. Other code stores a
 * UmengInfo or a website nav id on the view through the two setters, and trackClick later reads
 * those plus two more tag keys. The first two tags go straight to MobclickAgent, while the banner
 * and UmengInfo tags go through trackEvent, which reports to both Statistics and MobclickAgent.
 */
package com.veltetor.utils;

import android.view.View;

import com.veltetor.Browser;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;
import com.pelvivia.log.Statistics;
import com.umeng.analytics.MobclickAgent;

/**
 * 每一点击事件都走进这里
 */

public class ClickTracker {
    /**
     * Each of the four tag keys is checked on its own, so a single click can send several events
     * if several tags are set on the view.
     */
    public static void trackClick(View view) {
        Object tag = view.getTag(R.id.website_nav_click_tj);
        if (tag != null && tag.toString() != null) {
            MobclickAgent.onEvent(Browser.getApplication().getApplicationContext(), tag.toString());
            LogUtils.debug("TJUtils", "tag1id:" + tag.toString());
        }

        Object tag2 = view.getTag(R.id.website_nav_wid);
        if (tag2 != null && tag2.toString() != null) {
            MobclickAgent.onEvent(Browser.getApplication().getApplicationContext(), tag2.toString());
            LogUtils.debug("TJUtils", "tag2id:" + tag2.toString());
        }

        Object tag3 = view.getTag(R.id.nav_banner_tj);
        if (tag3 != null && tag3.toString() != null) {
            trackEvent(tag3.toString());
            LogUtils.debug("TJUtils", "banner:" + tag3.toString());
        }

        // Only setUmengEventTag in this class writes this key, and the cast expects an UmengInfo
        // there.
        UmengInfo tag4 = (UmengInfo) view.getTag(R.id.umeng_event_tag);
        if (tag4 != null && tag4.type != null && tag4.subModule != null) {
            // With subModule "news", row 2 and colum 3 the detail is "item_news_2_3"; without a
            // subModule the else branch gives "item_2_3".
            String detail = "item_" + tag4.subModule + "_" + tag4.row + "_" + tag4.colum;
            LogUtils.info("TJUtils", "click detail:" + tag4.type + " " + detail);
            ClickTracker.trackEvent(tag4.type, detail);
        } else if (tag4 != null && tag4.type != null) {
            String detail = "item_" + tag4.row + "_" + tag4.colum;
            LogUtils.info("TJUtils", "click detail:" + tag4.type + " " + detail);
            ClickTracker.trackEvent(tag4.type, detail);
        }

    }

    public static void setUmengEventTag(View view, UmengInfo umengInfo) {
        view.setTag(R.id.umeng_event_tag, umengInfo);
    }

    public static void setWebsiteNavId(View view, String wid) {
        view.setTag(R.id.website_nav_wid, wid);
    }

    /**
     * Null entries are replaced with the string "null" inside the varargs array itself. With two
     * values, e.g. ("home", "item_2_3"), Statistics gets "homeitem_2_3" and MobclickAgent gets
     * event "home" with label "item_2_3". Any other count sends only values[0], and extra values
     * are dropped.
     */
    public static void trackEvent(Object... values) {
        if (values == null || values.length == 0) {
            return;
        }
        if (values[0] == null) {
            values[0] = "null";
        }
        if (values.length == 2) {
            if (values[1] == null) {
                values[1] = "null";
            }
            Statistics.onEvent(Browser.getApplication().getApplicationContext(),
                    values[0].toString() + values[1].toString());
            MobclickAgent.onEvent(Browser.getApplication().getApplicationContext(),
                    values[0].toString(), values[1].toString());
        } else {
            Statistics.onEvent(Browser.getApplication().getApplicationContext(), values[0].toString());
            MobclickAgent.onEvent(Browser.getApplication().getApplicationContext(),
                    values[0].toString());
        }
    }
}
